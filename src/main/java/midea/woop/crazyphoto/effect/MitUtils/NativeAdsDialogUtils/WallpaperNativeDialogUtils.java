/*
 * Shows a confirmation dialog before an image is set as wallpaper and reports a confirmation to a
 * callback. The constructor keeps the activity as the dialog's context and adopts it as the
 * listener when it implements the nested interface; setListener can swap the listener later.
 * setWallpaperNativeDialog builds the dialog from the same layout the save dialog uses, changing
 * only the message text and the positive button's label.
 */
package midea.woop.crazyphoto.effect.MitUtils.NativeAdsDialogUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import midea.woop.crazyphoto.effect.R;

public class WallpaperNativeDialogUtils {
    Activity mContext;
    private OnWallpaperNativeDialogClick interOnWallapaperNativeDialog;

    public WallpaperNativeDialogUtils(Activity mActivity) {
        this.mContext = mActivity;
        this.setListener(this.interOnWallapaperNativeDialog);
        // Without this match the listener stays unset until setListener supplies one.
        if (mActivity instanceof OnWallpaperNativeDialogClick) {
            this.interOnWallapaperNativeDialog = (OnWallpaperNativeDialogClick) mActivity;
        }
    }

    public void setWallpaperNativeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AlertStyle);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mAlertContainer = inflater.inflate(R.layout.native_dialoglayout, null);
        TextView mAlertTitle = mAlertContainer.findViewById(R.id.txt_titleAlert);
        TextView mMessageTitle = mAlertContainer.findViewById(R.id.txt_titleMessage);
        mAlertTitle.setText(R.string.native_confirmationtitle);
        mMessageTitle.setText(R.string.native_wallpapermessage);
        alertDialog.setView(mAlertContainer);
        // Back presses and outside taps are ignored, leaving SET and CANCEL as the only ways out.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("SET", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The listener runs before dismiss, so the wallpaper work is started from inside
                // the click handler.
                interOnWallapaperNativeDialog.onWallpaperOkNativeDialogClick();
                dialog.dismiss();
            }
        });
        // CANCEL closes the dialog without notifying the listener.
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void setListener(OnWallpaperNativeDialogClick interOnWallapaperNativeDialog) {
        this.interOnWallapaperNativeDialog = interOnWallapaperNativeDialog;
    }

    public interface OnWallpaperNativeDialogClick {
        void onWallpaperOkNativeDialogClick();
    }
}
