/*
 * Reports whether any network is connected and shows a short toast when none is.
 */
package midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

public class ConnectionDetector {

    private Activity _context;

    public ConnectionDetector(Activity context) {
        this._context = context;
    }

    /**
     * Returns true at the first network found in the CONNECTED state. Otherwise it posts the toast
     * through a main-looper Handler, so it can be called off the UI thread, and returns false. A
     * null connectivity service gives false with no toast.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
            new Handler(_context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(_context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return false;
    }

}
