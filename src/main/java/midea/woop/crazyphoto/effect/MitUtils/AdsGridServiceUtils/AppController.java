/*
 * Keeps one Volley request queue and one image loader for the whole application. Both are created
 * on first use. The image loader sends its requests through that same queue and keeps the decoded
 * icons in a small in-memory cache. Other classes reach them through getInstance, which returns
 * null until onCreate has run.
 */
package midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue and the image loader of the promoted-apps
 * grid.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here and nowhere else, so getInstance returns null for any caller that runs before
        // the application object is created.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue does not hold on to an
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Shares the app's one queue, so icon downloads go through the same queue as
            // addToRequestQueue's requests.
            mImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Keeps the last 20 icons in memory.
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            // LruCache's default sizeOf counts each entry as 1, so this holds up to 20 bitmaps
            // whatever their pixel size; adding a 21st evicts the least recently used one.
            super(20);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
