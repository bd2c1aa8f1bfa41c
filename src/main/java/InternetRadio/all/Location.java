/*
 * Reads the network provider's last known position into static latitude and longitude fields.
 */
package InternetRadio.all;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

public class Location {
    /**
     * The static fields are shared by every caller and keep their old values when no fix is
     * available.
     */
    public static double latitude;
    public static double longitude;
    private Context mContext;

    public Location(Context context, Handler handler) {
        mContext = context;
    }

    public void startLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // A SecurityException, raised when location permission is missing, is swallowed, and the
        // coordinates stay unchanged.
        try {
            android.location.Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                latitude = l.getLatitude();
                longitude = l.getLongitude();
            }
        } catch (SecurityException e) {
        }
    }
}
