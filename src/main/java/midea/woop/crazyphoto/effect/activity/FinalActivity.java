/*
 * Shows the edited bitmap held in StaticData.IMAGESAVEBITMAP and offers save, share and
 * set-as-wallpaper actions on it. onCreate binds the views, sizes the image area to the screen,
 * creates both confirmation dialog helpers with this activity as their listener, and writes a PNG
 * copy whose content URI is kept for sharing. Save and wallpaper go through a dialog whose
 * positive button calls back into this activity, which hands the bitmap to ImageSet with a type
 * code. If the shared bitmap is null, an error toast appears, sharing reports no image, and
 * confirmed actions do nothing.
 */
package midea.woop.crazyphoto.effect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import midea.standlib.imagetasklib.bitmaputils.Toaster;
import midea.standlib.imagetasklib.utils.ImageSet;
import midea.woop.crazyphoto.effect.Const.StaticData;
import midea.woop.crazyphoto.effect.Constant;
import midea.woop.crazyphoto.effect.MitUtils.NativeAdsDialogUtils.SaveNativeDialogUtils;
import midea.woop.crazyphoto.effect.MitUtils.NativeAdsDialogUtils.WallpaperNativeDialogUtils;
import midea.woop.crazyphoto.effect.R;

public class FinalActivity extends AppCompatActivity implements View.OnClickListener,
        SaveNativeDialogUtils.OnSaveNativeDialogClick,
        WallpaperNativeDialogUtils.OnWallpaperNativeDialogClick {

    LinearLayout btnSave, btnShare, btnSetwallpaper;
    ImageView imgFinal;
    RelativeLayout relativeEdit;
    Activity mContext;
    Toolbar finalToolbar;
    Uri bmpUri;
    SaveNativeDialogUtils saveNativeDialogUtils;
    WallpaperNativeDialogUtils wallpaperNativeDialogUtils;
    ImageSet imageSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_final);
        // findMyId must run before setScreensize, because setScreensize resizes relativeEdit,
        // which findMyId looks up.
        findMyId();
        setScreensize();
        mContext = FinalActivity.this;
        imageSet = new ImageSet(this, Constant.appFolderName, Constant.strShareText);
        // Both helpers receive this activity, which implements both callback interfaces, so each
        // one adopts it as its listener; mContext must be assigned first.
        saveNativeDialogUtils = new SaveNativeDialogUtils(mContext);
        wallpaperNativeDialogUtils = new WallpaperNativeDialogUtils(mContext);

        // The bitmap comes from shared static state, not from the intent; a null bitmap only
        // triggers a toast and setup continues.
        if (StaticData.IMAGESAVEBITMAP != null) {
            imgFinal.setImageBitmap(StaticData.IMAGESAVEBITMAP);
        } else {
            Toaster.make(getApplicationContext(), R.string.error_img_not_found);
        }
        setSupportActionBar(finalToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            finalToolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            finalToolbar.setTitle("CrazySnapPhotoEffect");
            // The toolbar's back arrow closes this screen, just as the system back button does.
            finalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // The share copy is written once per creation; a null bitmap or failed write leaves bmpUri
        // null, which the share button checks.
        bmpUri = saveShareImage(StaticData.IMAGESAVEBITMAP);
    }

    /**
     * Set image layout size
     */
    @SuppressWarnings("deprecation")
    private void setScreensize() {
        RelativeLayout.LayoutParams relativeParams;
        int mScreenWidth, mScreenHeight, mImageHeight;
        // Any failure is only logged, and the container then keeps the size given by its layout.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point mPoint = new Point();
            display.getSize(mPoint);
            mScreenWidth = mPoint.x;
            mScreenHeight = mPoint.y;
            relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            relativeParams.width = mScreenWidth;
            // Height is the screen height divided by 1.7, truncated; a 1080x1920 screen gives 1920
            // / 1.7 = 1129.4, so the area is 1080 by 1129 px, centered.
            mImageHeight = (int) (mScreenHeight / 1.7);
            relativeParams.height = mImageHeight;
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeEdit.setLayoutParams(relativeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findMyId() {
        finalToolbar = findViewById(R.id.final_toolbar);
        imgFinal = findViewById(R.id.imageview_final);
        relativeEdit = findViewById(R.id.relative_final);
        btnSave = findViewById(R.id.btn_save);
        btnShare = findViewById(R.id.btn_share);
        btnSetwallpaper = findViewById(R.id.btn_setwallpaper);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnSetwallpaper.setOnClickListener(this);
    }

    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Returns false when there is no active network, and true while a network is connected or
        // still connecting.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onClick(View view) {
        // Save and wallpaper open a confirmation dialog first, while share acts at once using the
        // URI prepared in onCreate.
        switch (view.getId()) {
            case R.id.btn_save:
                saveNativeDialogUtils.setSaveNativeDialog();
                break;
            case R.id.btn_share:
                // EXTRA_STREAM carries the FileProvider content URI, and the chooser lets the user
                // pick the receiving app.
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_setwallpaper:
                wallpaperNativeDialogUtils.setWallpaperNativeDialog();
                break;
        }
    }

    /**
     * Writes the bitmap as a PNG into the app-specific Pictures folder on external storage and
     * returns a content URI for it, or null when the bitmap is null or writing throws IOException.
     */
    public Uri saveShareImage(Bitmap bitmap) {
        File file;
        Uri shareUri = null;
        if (bitmap == null) {
            return null;
        }
        try {
            // default getexternalfilesdir
            file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.close();
            // The content URI lets other apps read the file through this app's FileProvider, with
            // the authority string matching the provider that serves it.
            shareUri = FileProvider.getUriForFile(
                    this,
                    "midea.woop.crazyphoto.effect.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareUri;
    }

    @Override
    public void onSaveOkNativeDialogClick() {
        // Runs after the user confirms SAVE in the save dialog, passing type code "1" to the image
        // task.
        IMAGE_TASK_OPTIONS("1");
    }

    @Override
    public void onWallpaperOkNativeDialogClick() {
        // Runs after the user confirms SET in the wallpaper dialog, passing type code "3".
        IMAGE_TASK_OPTIONS("3");
    }

    /**
     * Gives the shared bitmap and the type code to ImageSet.imageSetTask; a null bitmap is
     * skipped, and any exception is logged so the activity stays open.
     */
    private void IMAGE_TASK_OPTIONS(String types) {
        try {
            if (StaticData.IMAGESAVEBITMAP != null) {
                imageSet.imageSetTask(StaticData.IMAGESAVEBITMAP, types);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
