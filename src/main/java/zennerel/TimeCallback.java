/*
 * Receives the parsed server time from ServerTimeTask, or null when it could not be fetched or
 * parsed.
 */
package zennerel;

import java.util.Date;

public interface TimeCallback {
    public void onTimeReceived(Date messageTime);
}
