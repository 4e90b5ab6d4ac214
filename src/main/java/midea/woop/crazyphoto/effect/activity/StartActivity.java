/*
 * Opens on three buttons: pick a gallery photo, open the saved creations, or open the promoted
 * apps. A picked photo is decoded at about screen size in two passes, first its bounds and then
 * its pixels, and is stored in the static bitmap field. The mirror editor starts only after that
 * field is set.
 */
package midea.woop.crazyphoto.effect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import midea.woop.crazyphoto.effect.Const.StaticData;
import midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import midea.woop.crazyphoto.effect.R;

/**
 * The launcher: picks a photo for the mirror editor, and opens the saved creations and the
 * promoted apps.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * The picked photo, read by MirrorEditingActivity and every mirror layout.
     */
    public static Bitmap bitmap;
    /**
     * Lets onActivityResult tell the picker's answer apart from other results.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The answer arrives in onActivityResult with PICK_IMAGE as the request code.
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
            }
        });
        findViewById(R.id.btn_trending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, TrendingAppActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns quietly for other request codes, a cancelled pick, or an answer without a Uri.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked = decodeUri(data.getData());
        if (picked == null) {
            // A Uri that can't be opened or decoded shows an error toast, and the editor is not
            // opened.
            Toast.makeText(this, R.string.error_img_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // The field must be set before the editor starts, because the editor reads it rather than
        // an intent extra.
        bitmap = picked;
        startActivity(new Intent(this, MirrorEditingActivity.class));
    }

    /**
     * Decodes the picked image, downsampled to about the screen's size. Null when it can't be read.
     */
    private Bitmap decodeUri(Uri uri) {
        // The screen's pixel size is the target that the sample size is worked out against.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight; decodeStream returns no pixels while this
        // flag is set.
        options.inJustDecodeBounds = true;
        // Each pass opens a new stream, because the bounds pass has already read the first one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        // calculateInSampleSize gets the picked image's bounds and the screen size; BitmapFactory
        // then reads one pixel in every inSampleSize along each side.
        options.inSampleSize = StaticData.calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null when the data is not an image it can decode, and the
            // caller handles that null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
