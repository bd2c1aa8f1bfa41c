/*
 * Callback for SD-card state; SDCardBroadcastReceiver passes true only for a mount event.
 */
package InternetRadio.all.lib;

public interface SDCardStateInterface {
    public void update(boolean isAvailable);
}
