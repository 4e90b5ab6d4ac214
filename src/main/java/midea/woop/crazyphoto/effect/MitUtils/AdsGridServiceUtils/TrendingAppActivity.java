/*
 * Screen that lists trending promoted apps in a grid and opens their store pages. onCreate builds
 * MitGridAds with this Activity, which implements OnMitAdsLoad and so becomes its listener. The
 * grid is filled only when onMitGridLoading later reports data. A no-internet panel is shown or
 * hidden once from ConnectivityReceiver. The back button finishes the screen, and the privacy link
 * passes the Activity to PlayStoreGo.onClickPrivacy.
 */
package midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import midea.woop.crazyphoto.effect.MitUtils.PlayStoreGo;
import midea.woop.crazyphoto.effect.MitUtils.UnderlineTextView;
import midea.woop.crazyphoto.effect.R;

public class TrendingAppActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {

    private Activity mContext;
    private GridView adsGridView;
    RelativeLayout layoutAdstext;
    MitGridAds mitGridAds;
    UnderlineTextView privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);

        mContext = this;
        // Created before the views are looked up; the grid views are first touched in
        // onMitGridLoading, which runs only when a response arrives.
        mitGridAds = new MitGridAds(mContext);
        ImageView img_back = findViewById(R.id.btn_Adsback);
        RelativeLayout rel_noInternet = findViewById(R.id.no_internet_layout);
        adsGridView = findViewById(R.id.ads_gridview);
        layoutAdstext = findViewById(R.id.layout_adstext);
        // Checked once here, so the panel doesn't change if connectivity changes while the screen
        // is open.
        if (ConnectivityReceiver.isConnected()) {
            rel_noInternet.setVisibility(View.GONE);
        } else {
            rel_noInternet.setVisibility(View.VISIBLE);
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        privacyPolicy = findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreGo.onClickPrivacy(mContext);
            }
        });

    }

    @Override
    public void onMitGridLoading() {
        if (mitGridAds.arrTrendingAppAdData.size()!=0){
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, mitGridAds.arrTrendingAppAdData);
            adsGridView.setAdapter(adapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the package name from the same list the adapter shows, so the tapped
                    // position matches the entry.
                    String packageName = mitGridAds.arrTrendingAppAdData.get(position).getPackage_name();
                    // Opens the store page for the tapped package, or its web page when no app
                    // handles the market scheme.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&&referrer=midea.woop.crazyphoto.effect")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            });
        }
    }
}
