/*
 * Asks a server for the current time with a GET and takes the first line of the reply. It parses
 * that line as "yyyy-MM-dd HH:mm:ss" in GMT and passes the result to the callback. Network and
 * parse failures both yield null. The rest of the reply is read and discarded. Connect and read
 * timeouts both come from SaladScores.submitTimeout.
 */
package zennerel;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class ServerTimeTask extends WebTask {
    final SaladScores scores;
    /**
     * This callback receives the result once per run.
     */
    private final TimeCallback callback;
    
    ServerTimeTask(final SaladScores scores, final SaladScores target,
            final String url, final TimeCallback callback){
        super(scores, target, url);
        this.scores = scores;
        
        this.callback = callback;
    }

    @Override
    public final void run(){
        String messageTime = null;

        try {
            final URL serviceUrl = new URL(url);
            final HttpURLConnection connection =
                (HttpURLConnection)serviceUrl.openConnection();
            
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout((int)SaladScores.submitTimeout.getTotalMilliseconds());
            connection.setReadTimeout((int)SaladScores.submitTimeout.getTotalMilliseconds());
            connection.connect();

            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));

            // first line of output is the time
            messageTime = reader.readLine();

            // drain the remaining output
            while(reader.readLine() != null){}
            
            reader.close();
            connection.disconnect();
        }
        catch (final Exception ex){
        }
        
        Date time;
        
        if (messageTime != null) {
            SimpleDateFormat serverTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Reading the text as GMT makes the Date the same instant whatever the device's time
            // zone.
            serverTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            try {
                time = serverTimeFormat.parse(messageTime);
            }
            catch (final Exception ex){
                Gdx.app.log("time", ex.getMessage());
                // A line that does not match the pattern is logged and reported as null.
                time = null;
            }
        }
        else
            time = null;

        // This is reached on every path, with a Date or null.
        callback.onTimeReceived(time);
    }
}
