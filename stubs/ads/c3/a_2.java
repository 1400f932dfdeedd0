// Stand-in for the ad SDK's interstitial ad (not served by any registry): it loads and "shows" an
// ad without drawing anything or reaching an ad server.
package c3;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import q2.g_2;
import q2.l_2;
import q2.m_2;

public class a_2 {
    private l_2 fullScreenCallback;

    /**
     * Loads an interstitial for the ad unit; the answer comes later on the main thread. As with the
     * SDK, an empty ad unit id is refused and a load without a connection fails.
     */
    public static void b(Context context, String adUnitId, g_2 request, b_2 callback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.a(new m_2("Invalid ad unit id: it is empty."));
            } else if (network == null || !network.isConnected()) {
                callback.a(new m_2("Network error."));
            } else {
                callback.b(new a_2());
            }
        });
    }

    public void c(l_2 callback) {
        fullScreenCallback = callback;
    }

    /**
     * Shows the ad. The stand-in draws nothing, so the ad is at once reported as dismissed.
     */
    public void e(Activity activity) {
        if (fullScreenCallback != null) {
            new Handler(Looper.getMainLooper()).post(fullScreenCallback::b);
        }
    }
}
