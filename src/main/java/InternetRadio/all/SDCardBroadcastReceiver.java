/*
 * Relays storage mount broadcasts to attached SDCardStateInterface observers through one shared
 * receiver instance. Each intent is reduced to available or not and passed to every observer
 * attached at that moment.
 */
package InternetRadio.all;

import java.util.ArrayList;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import InternetRadio.all.lib.SDCardStateInterface;

public class SDCardBroadcastReceiver extends BroadcastReceiver {
    private static final SDCardBroadcastReceiver instance = new SDCardBroadcastReceiver();
    private final ArrayList<SDCardStateInterface> observers = new ArrayList<SDCardStateInterface>();

    public static SDCardBroadcastReceiver getInstance() {
        return instance;
    }

    public void attach(SDCardStateInterface observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(SDCardStateInterface observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_MEDIA_MOUNTED counts as available; unmount, removal or any other action
        // reports false.
        boolean available = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
        // Iterating a copy lets an observer attach or detach inside its own update call without
        // breaking the loop.
        for (SDCardStateInterface o : new ArrayList<SDCardStateInterface>(observers)) {
            o.update(available);
        }
    }
}
