/*
 * Checks ConnectionDetector against Robolectric's network state. With the default connected
 * network it reports true and shows no toast. With every network marked disconnected it reports
 * false and shows a "No Internet Connection" toast.
 */
package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils.ConnectionDetector;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDetectorTest {

    @Test
    public void onlineWithoutToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new ConnectionDetector(activity).isConnectingToInternet());
        // Runs the main looper so that any toast posted by the check would already be shown before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network the manager lists as disconnected, so the detector sees no
        // connection at all.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertFalse(new ConnectionDetector(activity).isConnectingToInternet());
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the exact toast text.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
