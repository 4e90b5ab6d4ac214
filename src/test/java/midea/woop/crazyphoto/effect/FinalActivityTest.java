/*
 * Robolectric tests for the screen that follows the editor's save button. Most tests reach it
 * through openFromEditor, so the screen holds the bitmap the editor really captured in
 * StaticData.IMAGESAVEBITMAP, and then drive one control. Actions behind a confirmation go through
 * answerDialog, which checks the dialog's title and message, presses a button and idles the main
 * looper so posted work has finished. Saving is checked through the files that saved lists,
 * sharing through the chooser intent and its provider stream, and the wallpaper through the shadow
 * WallpaperManager. withoutAnImageShareSaysNotFound clears the static bitmap first and builds the
 * screen directly instead.
 */
package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import midea.woop.crazyphoto.effect.Const.StaticData;
import midea.woop.crazyphoto.effect.activity.FinalActivity;
import midea.woop.crazyphoto.effect.activity.MirrorEditingActivity;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /**
     * Opens the editor on a 120 by 80 pick, presses its save button, and builds the final screen
     * from the intent that click started. The screen therefore works on the editor's real capture
     * rather than a bitmap made in the test.
     */
    private static FinalActivity openFromEditor() throws Exception {
        MirrorEditingActivity editor = AppTestSupport.openEditor(120, 80);
        editor.findViewById(R.id.save_btn).performClick();
        return AppTestSupport.startedBy(FinalActivity.class, shadowOf(editor).getNextStartedActivity()).get();
    }

    /**
     * Taps the control, checks the dialog that opens, and presses one of its buttons.
     */
    private static void answerDialog(FinalActivity activity, int control, int message, int button) {
        activity.findViewById(control).performClick();
        // The cast expects the control to have opened an androidx AlertDialog. Any other dialog
        // type fails here with ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.native_confirmationtitle), ((TextView) dialog.findViewById(R.id.txt_titleAlert)).getText().toString());
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(R.id.txt_titleMessage)).getText().toString());
        dialog.getButton(button).performClick();
        // The pressed button's work may be posted to the main looper. Idling runs it, so toasts
        // and written files exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Files are looked for in the app folder under the external Pictures directory.
     */
    private static File[] saved(FinalActivity activity) {
        File[] files = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constant.appFolderName).listFiles();
        // listFiles returns null when the folder does not exist, for example when nothing was ever
        // saved. The empty array lets callers count zero files instead of failing with a
        // NullPointerException.
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesANewImageFileEachTime() throws Exception {
        FinalActivity activity = openFromEditor();
        // Read before any dialog, so the sizes compared at the end are those of the bitmap the
        // screen was given.
        Bitmap image = StaticData.IMAGESAVEBITMAP;
        answerDialog(activity, R.id.btn_save, R.string.native_savemessage, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        // A second confirmed save must add a new file rather than overwrite the first, which is
        // why two files are expected.
        answerDialog(activity, R.id.btn_save, R.string.native_savemessage, DialogInterface.BUTTON_POSITIVE);
        File[] files = saved(activity);
        assertEquals(2, files.length);
        // Only the first listed file is decoded. Both saves come from the same bitmap, so
        // whichever file listFiles returns first must have its size.
        Bitmap decoded = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(image.getWidth(), decoded.getWidth());
        assertEquals(image.getHeight(), decoded.getHeight());
    }

    @Test
    public void cancelWritesNothing() throws Exception {
        FinalActivity activity = openFromEditor();
        answerDialog(activity, R.id.btn_save, R.string.native_savemessage, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, saved(activity).length);
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        FinalActivity activity = openFromEditor();
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constant.strShareText, send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream must be a content URI under the app's provider authority, not a plain file
        // path.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("midea.woop.crazyphoto.effect.provider", stream.getAuthority());
        // Opening the URI through the content resolver proves it resolves to readable image data,
        // not just to a well-formed URI.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(StaticData.IMAGESAVEBITMAP.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void withoutAnImageShareSaysNotFound() {
        // The field is static and shared, so it is nulled before the screen is built. The screen
        // must then report the missing image on creation.
        StaticData.IMAGESAVEBITMAP = null;
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        assertEquals(activity.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_share).performClick();
        // Sharing without an image starts no activity. Its toast is compared with a literal
        // string, unlike the creation toast, which uses the string resource.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperMakesTheImageTheWallpaper() throws Exception {
        FinalActivity activity = openFromEditor();
        answerDialog(activity, R.id.btn_setwallpaper, R.string.native_wallpapermessage, DialogInterface.BUTTON_POSITIVE);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // sameAs compares pixel content, so the wallpaper must hold the saved image, not merely
        // something of the same size.
        assertTrue(wallpaper.sameAs(StaticData.IMAGESAVEBITMAP));
        assertEquals(activity.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowClosesTheScreen() throws Exception {
        FinalActivity activity = openFromEditor();
        Toolbar toolbar = activity.findViewById(R.id.final_toolbar);
        // The toolbar's navigation arrow is found by its type among the toolbar's children. Every
        // ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
