package midea.standlib.imagetasklib.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import midea.standlib.imagetasklib.bitmaputils.Toaster;
import midea.woop.crazyphoto.effect.R;

/**
 * Runs one task on a finished image: type "1" saves it as a new PNG file in the app's folder (under
 * the app's Pictures folder), type "3" sets it as the device wallpaper. Each tells the user the
 * outcome.
 */
public class ImageSet {

    private final Activity activity;
    private final String folderName;

    public ImageSet(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
    }

    public void imageSetTask(Bitmap bitmap, String type) {
        if (type.equals("1")) {
            Toaster.make(activity, saveImage(bitmap) ? R.string.image_saved : R.string.image_not_saved);
        } else if (type.equals("3")) {
            try {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toaster.make(activity, R.string.wallpaper_set);
            } catch (IOException e) {
                Toaster.make(activity, R.string.wallpaper_not_set);
            }
        }
    }

    private boolean saveImage(Bitmap bitmap) {
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return false;
            }
            File file = File.createTempFile("Image_", ".png", folder);
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            return false;
        }
    }
}
