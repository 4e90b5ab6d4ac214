/*
 * Robolectric tests for the creations screen. Each test first writes images with
 * ImageSet.imageSetTask from a built start screen, then opens the creations screen through the
 * start screen's creation button, so the screen lists those files. The tests check the grid cells,
 * the full-size dialog, sharing through the file provider, and deleting with its confirmation. The
 * static list CreationAdpter.filepath tells which file the first cell stands for.
 */
package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import midea.standlib.imagetasklib.utils.ImageSet;
import midea.woop.crazyphoto.effect.activity.MyCreationActivity;
import midea.woop.crazyphoto.effect.activity.StartActivity;
import midea.woop.crazyphoto.effect.effectadt.CreationAdpter;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Saves the given number of images as the final screen does, then opens the creations screen
     * from the start screen.
     */
    private static MyCreationActivity openWithSaved(int count) throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageSet imageSet = new ImageSet(start, Constant.appFolderName, Constant.strShareText);
        for (int i = 0; i < count; i++) {
            // Widths 40, 41 and so on keep the images apart; the first is 40 wide, which
            // tappingAPictureShowsItFullScreen checks.
            Bitmap image = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.MAGENTA);
            imageSet.imageSetTask(image, "1");
        }
        start.findViewById(R.id.btn_creation).performClick();
        return AppTestSupport.startedBy(MyCreationActivity.class, shadowOf(start).getNextStartedActivity()).get();
    }

    private static GridView grid(MyCreationActivity activity) {
        return activity.findViewById(R.id.gridCreation);
    }

    @Test
    public void gridShowsEverySavedImageWithItsControls() throws Exception {
        GridView grid = grid(openWithSaved(2));
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.imgIcon);
            // Icons are filled in asynchronously, so this waits until each cell's icon has a
            // drawable.
            AppTestSupport.await(() -> icon.getDrawable() != null);
            assertNotNull(grid.getChildAt(i).findViewById(R.id.imgShare));
            assertNotNull(grid.getChildAt(i).findViewById(R.id.imgDelete));
        }
    }

    @Test
    public void tappingAPictureShowsItFullScreen() throws Exception {
        GridView grid = grid(openWithSaved(1));
        grid.getChildAt(0).findViewById(R.id.imgIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView display = dialog.findViewById(R.id.imgDisplay);
        // 40 is the width of the only saved image, the one made when i is 0.
        assertEquals(40, display.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        MyCreationActivity activity = openWithSaved(1);
        grid(activity).getChildAt(0).findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("midea.woop.crazyphoto.effect.provider", stream.getAuthority());
        // The shared URI's path must end with the name of the first cell's file.
        assertTrue(stream.getPath().endsWith(new File(CreationAdpter.filepath.get(0)).getName()));
    }

    private static void delete(GridView grid, int button) {
        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // Unlike the final screen, deleting uses a platform AlertDialog, read through
        // ShadowAlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling runs the deletion and the adapter refresh before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesFileAndCellCancelKeepsThem() throws Exception {
        GridView grid = grid(openWithSaved(2));
        // Taken before any delete, so the checks below refer to this same file.
        File first = new File(CreationAdpter.filepath.get(0));
        // Cancelling keeps both the file and the cell. Confirming removes the first file and one
        // cell. Deleting the last cell leaves an empty grid and shows the literal toast.
        delete(grid, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        assertEquals(2, grid.getAdapter().getCount());
        delete(grid, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());
        delete(grid, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFolderShowsAnEmptyGrid() throws Exception {
        // With nothing saved, the adapter holds no items.
        assertEquals(0, grid(openWithSaved(0)).getAdapter().getCount());
    }
}
