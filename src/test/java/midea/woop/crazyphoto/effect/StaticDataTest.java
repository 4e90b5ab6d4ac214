/*
 * Tests for StaticData's bitmap helpers: the sample-size calculation, decoding a resource at a
 * requested size, and drawing a view into a bitmap.
 */
package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import midea.woop.crazyphoto.effect.Const.StaticData;

@RunWith(RobolectricTestRunner.class)
public class StaticDataTest {

    /**
     * Only outWidth and outHeight are set, as a bounds-only decode would leave them.
     */
    private static BitmapFactory.Options bounds(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    @Test
    public void sampleSizeIsTheSmallerRoundedRatio() {
        // 1000 by 2000 against 500: the ratios are 2 and 4, and the smaller, 2, is returned.
        assertEquals(2, StaticData.calculateInSampleSize(bounds(1000, 2000), 500, 500));
        // 400 by 300 against 500: 0.8 and 0.6 both round to 1.
        assertEquals(1, StaticData.calculateInSampleSize(bounds(400, 300), 500, 500));
        // 200 by 2000 against 500: 0.4 rounds to 0 and 4 stays 4. The smaller, 0, is returned as
        // is.
        assertEquals(0, StaticData.calculateInSampleSize(bounds(200, 2000), 500, 500));
    }

    @Test
    public void resourceIsDecodedDownsampled() {
        // The resource must decode to exactly the requested 24 by 24.
        Bitmap icon = StaticData.decodeBitmapFromResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.snap1, 24, 24);
        assertEquals(24, icon.getWidth());
        assertEquals(24, icon.getHeight());
    }

    @Test
    public void viewIsDrawnAtItsSizeAndNullBeforeLayout() {
        View view = new FrameLayout(RuntimeEnvironment.getApplication());
        // A view with no size yet gives null rather than a bitmap.
        assertNull(StaticData.loadBitmapFromView(view));
        view.setBackgroundColor(Color.GREEN);
        view.layout(0, 0, 30, 20);
        Bitmap bitmap = StaticData.loadBitmapFromView(view);
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        // The centre pixel shows the view's background, proving the view was drawn into the
        // bitmap.
        assertEquals(Color.GREEN, bitmap.getPixel(15, 10));
    }
}
