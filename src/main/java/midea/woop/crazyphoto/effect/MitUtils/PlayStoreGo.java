/*
 * Holds a static helper that opens the app's privacy policy page.
 */
package midea.woop.crazyphoto.effect.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import midea.woop.crazyphoto.effect.R;

public class PlayStoreGo {

    /**
     * Opens the privacy policy page in a browser.
     */
    public static void onClickPrivacy(Activity activity) {
        // The address comes from the privacy_policy_url string resource, so it can be changed
        // without touching code.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
