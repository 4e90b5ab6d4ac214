/*
 * Loads the native MakSekure library when the class is first used and exposes one native call;
 * MitGridAds uses the returned string as its ad service base URL.
 */
package midea.woop.crazyphoto.effect.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context mContext;
    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context mContext) {
        this.mContext = mContext;
    }

    public native String MitAdsService();
}
