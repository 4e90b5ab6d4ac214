/*
 * Robolectric tests for the mirror editor, each starting from a fresh editor opened on a 120 by 80
 * pick. The tests drive the strip of layout icons, the filter and frame tile lists, flipping,
 * pinch, drag, double tap and save with real touch events or clicks. Results are checked through
 * the fragment placed in fl_editor, the views it shows, and the static bitmaps
 * StartActivity.bitmap, MirrorEditingActivity.gpuBitmap and StaticData.IMAGESAVEBITMAP that the
 * screens share. Many steps idle the main looper for a fixed time, because layout passes, gesture
 * handling and the filter capture run as posted callbacks.
 */
package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import midea.woop.crazyphoto.effect.Const.StaticData;
import midea.woop.crazyphoto.effect.activity.FinalActivity;
import midea.woop.crazyphoto.effect.activity.FrameData;
import midea.woop.crazyphoto.effect.activity.MirrorEditingActivity;
import midea.woop.crazyphoto.effect.activity.StartActivity;
import midea.woop.crazyphoto.effect.specialmirror.MaskScrollImageViewTouch;
import midea.woop.crazyphoto.effect.stick.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class MirrorEditingActivityTest {

    /**
     * The fragment tag expected at each strip position, indexed by position. The order follows the
     * strip, not the numbers in the tags: position 2 shows Mirror_12 and position 10 shows
     * Mirror_3.
     */
    private static final String[] FRAGMENTS = {"Mirror_1", "Mirror_2", "Mirror_12", "Mirror_13", "Mirror_5",
            "Mirror_6", "Mirror_7", "Mirror_8", "Mirror_9", "Mirror_10", "Mirror_3", "Mirror_4", "Mirror_14"};

    private MirrorEditingActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = AppTestSupport.openEditor(120, 80);
    }

    /**
     * Lets layout passes run.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * A finger's tap on the child, as the parent receives it, and a pause after it.
     */
    private static void tap(ViewGroup parent, View child) {
        // getLeft and getTop are relative to the parent, so the point is the child's centre in the
        // coordinates the parent receives.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the up follows 50 ms later, so the pair forms one
        // short tap on the same spot.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 400 ms idle lets posted work such as the click handling and the fragment change run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private String fragmentTag() {
        // The tag of the fragment currently in fl_editor names the mirror layout on show. It uses
        // the platform FragmentManager.
        return editor.getFragmentManager().findFragmentById(R.id.fl_editor).getTag();
    }

    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // The main touch view shows a FastBitmapDrawable, as StartActivityTest also checks, while
        // plain copies show a BitmapDrawable. Any other drawable type fails the cast.
        return drawable instanceof FastBitmapDrawable ? ((FastBitmapDrawable) drawable).getBitmap()
                : ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void eachLayoutIconShowsItsMirrorLayoutOfThePhoto() {
        HorizontalListView strip = editor.findViewById(R.id.snap_effecthorizo);
        // Thirteen icons, one for each entry of FRAGMENTS.
        assertEquals(13, strip.getChildCount());
        for (int p = 0; p < 13; p++) {
            tap(strip, strip.getChildAt(p));
            assertEquals(FRAGMENTS[p], fragmentTag());
            View layout = editor.getFragmentManager().findFragmentById(R.id.fl_editor).getView();
            // Every layout must show the very same picked bitmap object in its main view, not a
            // copy of it.
            assertSame(StartActivity.bitmap, shown(layout.findViewById(R.id.mainTouchView)));
            int flipped = 0;
            // Checks iv_Image1, iv_Image2 and so on, stopping at the first name with no view in
            // this layout. Layouts with any number of copies are covered this way.
            for (int i = 1; layout.findViewById(idOf("iv_Image" + i)) != null; i++) {
                ImageView copy = layout.findViewById(idOf("iv_Image" + i));
                assertSame(StartActivity.bitmap, shown(copy));
                // A copy counts as mirrored when either of its scales is negative. At least one
                // copy per layout must be mirrored.
                flipped += copy.getScaleX() < 0 || copy.getScaleY() < 0 ? 1 : 0;
            }
            assertTrue(flipped > 0);
            // Position 5 is Mirror_6, whose fifth copy must also be turned upside down.
            if (p == 5) {
                assertEquals(180f, layout.findViewById(R.id.iv_Image5).getRotation(), 0f);
            }
            // Views made fresh by the adapter show its current selection. Only the tapped icon has
            // a background; the next position, wrapping from 12 to 0, has none.
            assertTrue(strip.getAdapter().getView(p, null, strip).findViewById(R.id.fl_Main).getBackground() != null);
            assertNull(strip.getAdapter().getView((p + 1) % 13, null, strip).findViewById(R.id.fl_Main).getBackground());
        }
    }

    /**
     * Looks up a view id by its resource name in the app package. Returns 0 when no id has that
     * name.
     */
    private int idOf(String name) {
        return editor.getResources().getIdentifier(name, "id", editor.getPackageName());
    }

    @Test
    public void iconPastTheLastKeepsTheLayout() {
        HorizontalListView strip = editor.findViewById(R.id.snap_effecthorizo);
        // Position 3 selects Mirror_13.
        tap(strip, strip.getChildAt(3));
        // A click reported at position 13, one past the last icon, must leave Mirror_13 in place.
        strip.performItemClick(strip.getChildAt(0), 13, 13);
        assertEquals("Mirror_13", fragmentTag());
    }

    @Test
    public void filterTileGivesItsFilterToTheGpuViewAndItsCaptureRemakesTheLayout() {
        // Kept so the test can show later that the filter capture replaced the picked bitmap.
        Bitmap picked = StartActivity.bitmap;
        View filterButton = editor.findViewById(R.id.iv_filter);
        RecyclerView tiles = editor.findViewById(R.id.recyclefilter);
        filterButton.performClick();
        frames();
        assertEquals(View.VISIBLE, tiles.getVisibility());
        // The filter tiles and the layout strip are shown one at a time.
        assertEquals(View.GONE, editor.findViewById(R.id.snap_effecthorizo).getVisibility());
        assertEquals("Sepia", ((TextView) tiles.getChildAt(1).findViewById(R.id.txtFilterName)).getText().toString());
        tiles.getChildAt(1).performClick();
        GPUImageView gpu = editor.findViewById(R.id.gpuImageView);
        assertEquals(GPUImageSepiaToneFilter.class, gpu.getFilter().getClass());
        // The filtered capture runs as posted work. 100 ms lets it replace StartActivity.bitmap
        // with gpuBitmap and rebuild the layout with that bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(picked, StartActivity.bitmap);
        assertSame(MirrorEditingActivity.gpuBitmap, StartActivity.bitmap);
        View layout = editor.getFragmentManager().findFragmentById(R.id.fl_editor).getView();
        assertSame(StartActivity.bitmap, shown(layout.findViewById(R.id.mainTouchView)));
        tiles.getChildAt(0).performClick();
        // Tile 0 restores the plain GPUImageFilter, an exact class rather than a subclass.
        assertEquals(GPUImageFilter.class, gpu.getFilter().getClass());
        // A second press of the filter button hides the tiles again.
        filterButton.performClick();
        assertEquals(View.GONE, tiles.getVisibility());
        // Saving after filtering must still open the final screen.
        editor.findViewById(R.id.save_btn).performClick();
        assertEquals(FinalActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyFilterPositionIsADifferentFilter() {
        Set<Class<?>> filters = new HashSet<>();
        for (int p = 0; p < FrameData.fetchFilters().size(); p++) {
            // Collects the class of the filter made for each position from 0 to size minus 1.
            filters.add(FrameData.applyFilter(p, editor).getClass());
        }
        // The set is as large as the list only if no two positions give the same filter class.
        assertEquals(FrameData.fetchFilters().size(), filters.size());
    }

    @Test
    public void frameTileSetsTheBorderAndNoneClearsIt() {
        View frameButton = editor.findViewById(R.id.frame);
        RecyclerView tiles = editor.findViewById(R.id.recyclerSnapFrame);
        View border = editor.findViewById(R.id.borderRelative);
        frameButton.performClick();
        frames();
        assertEquals(View.VISIBLE, tiles.getVisibility());
        // Tile 2 sets the border from R.drawable.frame2. Only the chosen tile shows its selection
        // border, so tile 0's becomes invisible.
        tap(tiles, tiles.getChildAt(2));
        assertEquals(R.drawable.frame2, shadowOf(border.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, tiles.getChildAt(2).findViewById(R.id.border).getVisibility());
        assertEquals(View.INVISIBLE, tiles.getChildAt(0).findViewById(R.id.border).getVisibility());
        tap(tiles, tiles.getChildAt(0));
        // Tile 0 clears the frame by setting a ColorDrawable with colour 0, which is fully
        // transparent.
        assertEquals(0, ((ColorDrawable) border.getBackground()).getColor());
        frameButton.performClick();
        assertEquals(View.GONE, tiles.getVisibility());
    }

    @Test
    public void flipTurnsTheLayoutAndBackAndLayoutTabShowsTheStrip() {
        View saveLayout = editor.findViewById(R.id.finalsave_layout);
        // Each flip adds 180 to rotationY rather than toggling it, so two flips read 360, not 0.
        // Flipping also hides the layout strip.
        editor.findViewById(R.id.fliplay).performClick();
        assertEquals(180f, saveLayout.getRotationY(), 0f);
        assertEquals(View.GONE, editor.findViewById(R.id.snap_effecthorizo).getVisibility());
        editor.findViewById(R.id.fliplay).performClick();
        assertEquals(360f, saveLayout.getRotationY(), 0f);
        // The layout tab brings the strip back.
        editor.findViewById(R.id.snaplay).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.snap_effecthorizo).getVisibility());
    }

    /**
     * Builds one event carrying a pointer for each x, y pair, with ids 0, 1 and so on. Four values
     * give two pointers; an odd trailing value is dropped by the integer division.
     */
    private static MotionEvent touch(long down, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The down time stays fixed while the event time is now, so every event built with one
        // down value belongs to the same gesture.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndDragMovesThePicture() {
        MaskScrollImageViewTouch view = editor.findViewById(R.id.mainTouchView);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        float scale = view.getScale();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, cx - 100, cy));
        // The action's pointer-index bits carry index 1, marking the second finger as the one that
        // went down.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy));
        // Each step moves both fingers 10 px further apart, so the gap grows from 200 to 400,
        // doubling the span. The 10 ms idles make event times advance. The scale must end above
        // 1.5 times the start.
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, cx - 100 - 10 * step, cy, cx + 100 + 10 * step, cy));
        }
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 200, cy, cx + 200, cy));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, cx - 200, cy));
        frames();
        assertTrue(view.getScale() > scale * 1.5f);

        // Element 2 of the matrix values is the horizontal translation.
        float[] before = new float[9];
        view.getImageViewMatrix().getValues(before);
        down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, cx, cy));
        // One finger drags 30 px right in five 6 px steps.
        for (int step = 1; step <= 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, cx + 6 * step, cy));
        }
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, cx + 30, cy));
        float[] after = new float[9];
        view.getImageViewMatrix().getValues(after);
        // The horizontal translation must change by more than 1 px.
        assertNotEquals(before[2], after[2], 1f);
    }

    /**
     * Two taps at the centre, each 30 ms long, 100 ms apart. The 600 ms idle lets any zoom finish;
     * the scale after it is returned.
     */
    private static float doubleTap(MaskScrollImageViewTouch view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 130, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return view.getScale();
    }

    @Test
    public void doubleTapZoomsOnlyInTheLayoutThatTurnsItOn() {
        MaskScrollImageViewTouch first = editor.findViewById(R.id.mainTouchView);
        // In the first layout, Mirror_1, a double tap leaves the scale within 0.01 of where it
        // was.
        assertEquals(first.getScale(), doubleTap(first), 0.01f);
        HorizontalListView strip = editor.findViewById(R.id.snap_effecthorizo);
        // Position 10 shows Mirror_3, where a double tap must zoom past 1.1. mainTouchView is
        // looked up again because the fragment and its views were replaced.
        tap(strip, strip.getChildAt(10));
        assertEquals("Mirror_3", fragmentTag());
        assertTrue(doubleTap(editor.findViewById(R.id.mainTouchView)) > 1.1f);
    }

    @Test
    public void saveCapturesTheComposedLayoutAndOpensTheFinalScreen() {
        View saveLayout = editor.findViewById(R.id.finalsave_layout);
        editor.findViewById(R.id.save_btn).performClick();
        Bitmap saved = StaticData.IMAGESAVEBITMAP;
        // The capture has the size of finalsave_layout, the view holding the composed layout.
        assertEquals(saveLayout.getWidth(), saved.getWidth());
        assertEquals(saveLayout.getHeight(), saved.getHeight());
        Set<Integer> colors = new HashSet<>();
        // Samples every fourth pixel in each direction. Both pure red and pure blue must occur in
        // the capture.
        for (int y = 0; y < saved.getHeight(); y += 4) {
            for (int x = 0; x < saved.getWidth(); x += 4) {
                colors.add(saved.getPixel(x, y));
            }
        }
        assertTrue(colors.contains(Color.RED) && colors.contains(Color.BLUE));
        FinalActivity shown = AppTestSupport.startedBy(FinalActivity.class, shadowOf(editor).getNextStartedActivity()).get();
        // The final screen must display the same bitmap object that was captured, not a copy.
        assertSame(saved, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imageview_final)).getDrawable()).getBitmap());
    }
}
