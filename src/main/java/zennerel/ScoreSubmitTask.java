/*
 * POSTs a form-encoded body to the URL and logs the first line of the reply, reading and
 * discarding the rest. It then tells the target that the submission has finished. The target is
 * told the same thing on success and on failure; the outcome shows only in the log. Connect and
 * read timeouts are fixed at 10 seconds each.
 */
package zennerel;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

final class ScoreSubmitTask extends WebTask {
    final SaladScores scores;
    
    ScoreSubmitTask(final SaladScores scores, final SaladScores target, final String url, final String postString){
        super(scores, target, url, postString);
        this.scores = scores;
    }
    
    @Override
    public final void run() {
        final List responses = new ArrayList();
        String responseMessage = null;
        
        try {
            final URL targetUrl = new URL(url);
            final HttpURLConnection connection =
                (HttpURLConnection) targetUrl.openConnection();
            
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Asking the server to close the connection fits the single request made here.
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            
            final PrintWriter conOut = new PrintWriter(
                    connection.getOutputStream());
            
            // The body is written as given, so it must already be form-encoded, as the
            // Content-Type header declares.
            conOut.print(body);
            conOut.flush();
            conOut.close();
            
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            
            String responseLine = reader.readLine();
            // Only this first line is kept; it becomes the logged result.
            responseMessage = responseLine;
            
            // The remaining lines are read and thrown away so the whole reply is consumed before
            // closing.
            while (true) {
                responseLine = reader.readLine();
                
                if (responseLine == null) 
                    break;
            }
            
            reader.close();
            connection.disconnect();
        }
        catch (final Exception ex){
            // On failure the exception message is logged in place of the response.
            // submitFinished is called either way.
            responseMessage = ex.getMessage();
        }
        
        Gdx.app.log("ranks", "submission " + responseMessage);
        // submitFinished receives no result data.
        target.submitFinished();
    }
}
