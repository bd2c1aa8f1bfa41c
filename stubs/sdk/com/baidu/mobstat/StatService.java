// Stand-in for the Baidu mobile statistics SDK (see README): logs each event it is given.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.i("StatService", eventId + " " + label + " " + acc);
    }
}
