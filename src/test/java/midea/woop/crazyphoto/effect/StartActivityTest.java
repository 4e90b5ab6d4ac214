/*
 * Robolectric tests for the start screen: its pick button, the path from a picked image into the
 * editor, a pick that cannot be read, and the buttons for creations and trending apps. The picked
 * image lands in the static StartActivity.bitmap, which the editor then shows, so tests set or
 * check that field directly.
 */
package midea.woop.crazyphoto.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import midea.woop.crazyphoto.effect.activity.MirrorEditingActivity;
import midea.woop.crazyphoto.effect.activity.MyCreationActivity;
import midea.woop.crazyphoto.effect.activity.StartActivity;
import midea.woop.crazyphoto.effect.specialmirror.MaskScrollImageViewTouch;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void pickButtonSendsAnImagePickIntent() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_pick).performClick();
        // The pick waits for a result, so its intent is read from the started-for-result record.
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, intent.getAction());
        // The pick asks the gallery's external images for any image type.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.getData());
        assertEquals("image/*", intent.getType());
    }

    @Test
    public void pickedImageOpensTheEditorShowingIt() throws Exception {
        MirrorEditingActivity editor = AppTestSupport.openEditor(120, 80);
        // The picked 120 by 80 image arrives at full size, without downsampling.
        assertEquals(120, StartActivity.bitmap.getWidth());
        assertEquals(80, StartActivity.bitmap.getHeight());
        MaskScrollImageViewTouch touch = editor.findViewById(R.id.mainTouchView);
        // The editor's main view shows that same bitmap object.
        assertSame(StartActivity.bitmap, ((FastBitmapDrawable) touch.getDrawable()).getBitmap());
        // The editor opens on Mirror_1, the first layout in the strip.
        assertEquals("Mirror_1", editor.getFragmentManager().findFragmentById(R.id.fl_editor).getTag());
    }

    @Test
    public void unreadablePickStaysOnTheStartScreen() {
        // The field is static and earlier tests leave a bitmap in it. Clearing it first is what
        // lets the null check below prove the failed pick set nothing.
        StartActivity.bitmap = null;
        StartActivity start = AppTestSupport.pick(Uri.fromFile(new File("/no/such/image.png")));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNull(StartActivity.bitmap);
        assertEquals(start.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherButtonsOpenCreationsAndTrendingApps() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btn_trending).performClick();
        assertEquals(TrendingAppActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
