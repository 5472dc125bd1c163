/*
 * Fetches a score list on whatever thread runs this Runnable and hands it to the target. Any
 * exception during the request is caught; its message is passed on together with whatever lines
 * were read before it.
 */
package zennerel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * GET task that reads the whole response, one record per line, and passes the lines to
 * SaladScores.receiveScores.
 */
final class ScoreListTask extends WebTask {
    /**
     * This is the same object handed to the base class as owner.
     */
    final SaladScores scores;
    
    ScoreListTask(final SaladScores scores, final SaladScores target, final String url){
        super(scores, target, url);
        this.scores = scores;
    }

    @Override
    public final void run(){
        final List<String> resultRecords = new ArrayList<>();
        String resultMessage = null;
        
        try {
            final URL serviceUrl = new URL(url);
            final HttpURLConnection connection =
                (HttpURLConnection)serviceUrl.openConnection();
            
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Only a read timeout is set; the connect timeout keeps its default.
            connection.setReadTimeout((int)SaladScores.submitTimeout.getTotalMilliseconds());
            connection.connect();
            
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            
            for (String recordLine = reader.readLine(); recordLine != null;
                    recordLine = reader.readLine()) {
                
                resultRecords.add(recordLine);
            }
            
            reader.close();
            connection.disconnect();
            
            // A null message means the whole response was read.
            resultMessage = null;
        }
        catch (final Exception ex){
            resultMessage = ex.getMessage();
        }
        
        // This is reached once per run, on success or failure, so the target always gets exactly
        // one reply.
        target.receiveScores(resultRecords, resultMessage);
    }
}
