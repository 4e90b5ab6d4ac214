/*
 * Fetches cross-promotion ad lists from a remote service and hands them to a listener. The
 * constructor reads the network country code and takes the base URL from LoadMakSekure. If
 * ConnectivityReceiver reports a connection, it then calls setAdsGridContent, which may post a
 * one-time download count and then requests the ad data. Both requests go through the shared
 * Volley queue in AppController. The ad response is split by placement id into four public lists,
 * and the listener's onMitGridLoading fires after each placement is filled.
 */
package midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import midea.woop.crazyphoto.effect.MitUtils.LoadMakSekure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {

    Activity mContext;
    /**
     * Filled from placement id 1; the three lists below come from ids 4, 2 and 7. Entries are only
     * appended, so a second fetch adds to the earlier ones.
     */
    public ArrayList<AdsDataGetSet> arrMainPageAdData;
    public ArrayList<AdsDataGetSet> arrSettingAppAdData;
    public ArrayList<AdsDataGetSet> arrExitAppAdData;
    public ArrayList<AdsDataGetSet> arrTrendingAppAdData;
    /**
     * Preference key marking that the one-time download count has already been sent.
     */
    private static String INSTALL_PREF = "install_pref";
    String countryCodeValue;
    private int success = 0;
    private String result = "";
    private String clickedpackagename = "";
    /**
     * Base URL from the native library; endpoint names such as display_ads are appended to it with
     * no separator.
     */
    private String APP_URL = "";

    /**
     * Set in the constructor from the Activity when it implements OnMitAdsLoad, and null
     * otherwise.
     */
    public OnMitAdsLoad onMitAdsLoad;
    private LoadMakSekure loadMakSekure;

    public MitGridAds(Activity mContext) {
        this.mContext = mContext;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Network country ISO code, sent as the country field of the ad request.
        countryCodeValue = tm.getNetworkCountryIso();
        Log.e("TAG", "Country Code: " + countryCodeValue);
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.MitAdsService();
        arrMainPageAdData = new ArrayList<>();
        arrSettingAppAdData = new ArrayList<>();
        arrExitAppAdData = new ArrayList<>();
        arrTrendingAppAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // Has to run before the fetch so that the responses, delivered later on the main thread,
        // find the listener already set.
        if (this.mContext instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) this.mContext;
        }
        // Without a connection the constructor makes no request and the lists stay empty.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    /**
     * Implemented by the hosting Activity; called once for each recognised placement in the
     * response, after that placement's list is filled.
     */
    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    public void setListener(OnMitAdsLoad onMitAdsLoad) {
        this.onMitAdsLoad = onMitAdsLoad;
    }

    /**
     * Sends the download count only on the first call for this install, then always requests the
     * ads. The two requests are queued independently, so their responses may arrive in either
     * order.
     */
    public void setAdsGridContent() {

        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Returns the stored flag and sets it to true if it was unset, so the first call returns false
     * and every later call returns true. Uses a preferences file named after the package.
     */
    private boolean checkNewInstall() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean isNewInstall = preferences.getBoolean(INSTALL_PREF, false);
        if (!isNewInstall) {
            preferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return isNewInstall;
    }

    /**
     * Each show method signals the listener without saying which placement arrived, so the
     * listener has to inspect the lists itself.
     */
    private void showMainPageAd() {
        if (arrMainPageAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showTrendingAppAd() {
        if (arrTrendingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showSettingAppAd() {
        if (arrSettingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showExitAppAd() {
        if (arrExitAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void getAdData() {
        try {

            String getAdUrl = APP_URL + AdsStaticData.GETAD_URL;

            // POST whose form body carries the package name and country; a success is parsed into
            // the lists, and a failure is only logged.
            StringRequest strReq = new StringRequest(Request.Method.POST, getAdUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    setGridAdsResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                // Volley calls this while building the body, so the values are read at send time.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_COUNTRYCODE, countryCodeValue);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with a places array; each place has an id and an ads array of objects
     * holding name, package_name and icon. Ids other than 1, 2, 4 and 7 are ignored. A missing key
     * throws JSONException and stops parsing, so later places are skipped while earlier lists keep
     * their entries.
     */
    private void setGridAdsResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("places");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject place = jsonArray.getJSONObject(i);
                String placeId = place.getString("id");

                // getString coerces a numeric id to text, so both 1 and "1" match.
                if (placeId.equalsIgnoreCase("1")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int q = 0; q < ads.length(); q++) {
                        JSONObject value = ads.getJSONObject(q);
                        String app_name = value.getString("name");
                        String packageName = value.getString("package_name");
                        String icon = value.getString("icon");
                        AdsDataGetSet adItem = new AdsDataGetSet();
                        adItem.setApp_name(app_name);
                        adItem.setPackage_name(packageName);
                        adItem.setApp_icon(icon);
                        arrMainPageAdData.add(adItem);
                    }
                    showMainPageAd();
                }

                if (placeId.equalsIgnoreCase("2")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int q = 0; q < ads.length(); q++) {
                        JSONObject value = ads.getJSONObject(q);
                        String app_name = value.getString("name");
                        String packageName = value.getString("package_name");
                        String icon = value.getString("icon");

                        AdsDataGetSet adItem = new AdsDataGetSet();
                        adItem.setApp_name(app_name);
                        adItem.setPackage_name(packageName);
                        adItem.setApp_icon(icon);
                        arrExitAppAdData.add(adItem);
                    }
                    showExitAppAd();
                }

                if (placeId.equalsIgnoreCase("4")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int q = 0; q < ads.length(); q++) {
                        JSONObject value = ads.getJSONObject(q);
                        String app_name = value.getString("name");
                        String packageName = value.getString("package_name");
                        String icon = value.getString("icon");

                        AdsDataGetSet adItem = new AdsDataGetSet();
                        adItem.setApp_name(app_name);
                        adItem.setPackage_name(packageName);
                        adItem.setApp_icon(icon);
                        arrSettingAppAdData.add(adItem);
                    }
                    showSettingAppAd();
                }

                if (placeId.equalsIgnoreCase("7")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int q = 0; q < ads.length(); q++) {
                        JSONObject value = ads.getJSONObject(q);
                        String app_name = value.getString("name");
                        String packageName = value.getString("package_name");
                        String icon = value.getString("icon");

                        AdsDataGetSet adItem = new AdsDataGetSet();
                        adItem.setApp_name(app_name);
                        adItem.setPackage_name(packageName);
                        adItem.setApp_icon(icon);
                        arrTrendingAppAdData.add(adItem);
                    }
                    showTrendingAppAd();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the package name to download_app; the reply is only stored in result and logged, and
     * errors are ignored.
     */
    private void updateDownloadCounter() {
        try {

            String strURL = APP_URL + "download_app";
            StringRequest strReq = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                    Log.e("TAG", "Response :" + result);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
