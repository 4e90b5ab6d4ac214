package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import midea.woop.crazyphoto.effect.activity.MirrorEditingActivity;
import midea.woop.crazyphoto.effect.activity.StartActivity;

/**
 * Walks the app as a user does: StartActivity, its pick button, the picked image's result, and
 * the screens that each step starts.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A PNG of the given size, left half red and right half blue, in the app's cache folder.
     */
    public static File imageFile(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Declares OpenGL ES 2.0, as GPUImageView requires before the editor inflates.
     */
    public static void declareOpenGlEs2() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(info);
    }

    /**
     * Taps the pick button of a new StartActivity and answers with the given Uri; returns the start
     * screen.
     */
    public static StartActivity pick(Uri uri) {
        declareOpenGlEs2();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_pick).performClick();
        Intent pickIntent = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
        return start;
    }

    /**
     * Picks a new image of the given size and opens the editor that the start screen starts.
     */
    public static MirrorEditingActivity openEditor(int width, int height) throws IOException {
        StartActivity start = pick(Uri.fromFile(imageFile(width, height)));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MirrorEditingActivity.class.getName(), next.getComponent().getClassName());
        return startedBy(MirrorEditingActivity.class, next).get();
    }

    /**
     * Runs the main looper, with short sleeps for Volley's and Glide's threads, until the condition
     * holds (or fails after ten seconds). The clock does not move, so delayed posts do not run.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * FileProvider keeps each authority's folders in a static cache, but every test has new
     * folders.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the activity that an intent starts, through to resumed and laid out.
     */
    public static <T extends Activity> ActivityController<T> startedBy(Class<T> type, Intent intent) {
        forgetFileProviderRoots();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
