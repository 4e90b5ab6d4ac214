/*
 * Robolectric tests for the trending apps screen run against a local stub of the ads service.
 * Before each test stubs.AdsService starts over the stubs/ads folder, its base URL goes into the
 * mitads.url system property, and the After method stops it and clears the property again. The
 * screen is opened through the start screen's trending button, and its grid fills asynchronously
 * over Volley's real threads, so tests poll or sleep. The tests cover the online grid and store
 * link, download counting, offline behaviour, the privacy link and back button, and an answer with
 * an incomplete ad.
 */
package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

import midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import midea.woop.crazyphoto.effect.MitUtils.UnderlineTextView;
import midea.woop.crazyphoto.effect.activity.StartActivity;
import stubs.AdsService;

@RunWith(RobolectricTestRunner.class)
public class TrendingAppActivityTest {

    private AdsService service;

    @Before
    public void startService() throws Exception {
        service = new AdsService(Paths.get("stubs/ads"));
        // Set before any screen opens, so the screen's requests reach the stub.
        System.setProperty("mitads.url", service.baseUrl());
    }

    @After
    public void stopService() {
        service.stop();
        // Cleared so later tests do not inherit this stub's address.
        System.clearProperty("mitads.url");
    }

    private static TrendingAppActivity openTrending() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_trending).performClick();
        return AppTestSupport.startedBy(TrendingAppActivity.class, shadowOf(start).getNextStartedActivity()).get();
    }

    private static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_grid_appname)).getText().toString();
    }

    @Test
    public void onlineGridShowsOnlyPlaceSevenAndOpensTheStore() throws Exception {
        TrendingAppActivity activity = openTrending();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // The grid must settle at exactly three cells, in the order asserted below.
        AppTestSupport.await(() -> grid.getChildCount() == 3);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals("Photo Collage", name(grid, 0));
        assertEquals("Neon Frames", name(grid, 1));
        assertEquals("Blur Background", name(grid, 2));
        NetworkImageView icon = grid.getChildAt(1).findViewById(R.id.appicon);
        // Volley's ImageLoader hands out responses in batches 100 ms apart.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            // Idling advances the looper clock so Volley's batched delivery can run, and the real
            // sleep gives its network thread time. At most 100 rounds are tried.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(icon.getDrawable());

        // Tapping the second cell opens its store page with this app's package as the referrer.
        // The doubled ampersand is part of the expected string.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.neonframes&&referrer=midea.woop.crazyphoto.effect", store.getDataString());
    }

    @Test
    public void downloadIsCountedOnTheFirstRunOnly() throws Exception {
        GridView first = openTrending().findViewById(R.id.ads_gridview);
        AppTestSupport.await(() -> first.getChildCount() == 3);
        // A second opening runs against the same stub.
        GridView second = openTrending().findViewById(R.id.ads_gridview);
        AppTestSupport.await(() -> second.getChildCount() == 3);
        // The stub must have counted exactly one download for this package across both openings.
        assertEquals(1, service.downloads("midea.woop.crazyphoto.effect"));
    }

    @Test
    public void offlineShowsNoInternetAndRequestsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TrendingAppActivity activity = openTrending();
        // Time for Volley's threads to send anything that was queued.
        Thread.sleep(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
        // The stub must have received no request at all.
        assertEquals(0, service.requests());
    }

    @Test
    public void privacyOpensThePageAndBackCloses() {
        TrendingAppActivity activity = openTrending();
        UnderlineTextView privacy = activity.findViewById(R.id.privacy);
        // The privacy link must have a typeface set.
        assertNotNull(privacy.getTypeface());
        privacy.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), page.getData());
        activity.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerCutShortKeepsWhatWasParsed() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Two places, both with id 7. The first ad is complete; the second lacks an icon field.
        // Only the complete ad may appear.
        byte[] body = ("{\"places\":[{\"id\":\"7\",\"ads\":[{\"name\":\"Kept\",\"package_name\":\"a.b\",\"icon\":\"x\"}]},"
                + "{\"id\":\"7\",\"ads\":[{\"name\":\"No icon\",\"package_name\":\"c.d\"}]}]}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Replaces the address set in the Before method for this test only; the After method
        // clears it.
        System.setProperty("mitads.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            GridView grid = openTrending().findViewById(R.id.ads_gridview);
            AppTestSupport.await(() -> grid.getChildCount() == 1);
            assertEquals("Kept", name(grid, 0));
        } finally {
            // Stops the server at once, with no delay, even when an assertion failed.
            server.stop(0);
        }
    }
}
