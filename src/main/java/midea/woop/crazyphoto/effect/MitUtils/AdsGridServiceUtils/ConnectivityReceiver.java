/*
 * Reports whether the device has a usable network, through the application's ConnectivityManager.
 */
package midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /**
     * True while the active network is connected or connecting.
     */
    public static boolean isConnected() {
        // Reaches the system service through AppController, so it needs the application's onCreate
        // to have run first.
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that case gives
        // false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
