/*
 * Shows a confirmation dialog before a save and reports the user's choice to a callback. The
 * constructor keeps the activity as the dialog's context and, when that activity implements the
 * nested interface, uses it as the listener; setListener can replace it afterwards.
 * setSaveNativeDialog inflates the shared dialog layout, fills in the save title and message, and
 * shows it with SAVE and CANCEL buttons.
 */
package midea.woop.crazyphoto.effect.MitUtils.NativeAdsDialogUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import midea.woop.crazyphoto.effect.R;

public class SaveNativeDialogUtils {
    Activity mContext;
    private OnSaveNativeDialogClick interOnSaveNativeDialog;

    public SaveNativeDialogUtils(Activity mActivity) {
        this.mContext = mActivity;
        this.setListener(this.interOnSaveNativeDialog);
        // The activity becomes the listener only if it implements the interface; otherwise the
        // field stays unset until setListener is called.
        if (mActivity instanceof OnSaveNativeDialogClick) {
            this.interOnSaveNativeDialog = (OnSaveNativeDialogClick) mActivity;
        }
    }

    public void setSaveNativeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AlertStyle);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mAlertContainer = inflater.inflate(R.layout.native_dialoglayout, null);
        TextView mAlertTitle = mAlertContainer.findViewById(R.id.txt_titleAlert);
        TextView mMessageTitle = mAlertContainer.findViewById(R.id.txt_titleMessage);
        mAlertTitle.setText(R.string.native_confirmationtitle);
        mMessageTitle.setText(R.string.native_savemessage);
        alertDialog.setView(mAlertContainer);
        // A non-cancelable dialog ignores back presses and outside taps, so it closes only through
        // one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The listener is notified first and the dialog is dismissed after, so the
                // caller's work starts while the dialog is still showing.
                interOnSaveNativeDialog.onSaveOkNativeDialogClick();
                dialog.dismiss();
            }
        });
        // CANCEL only dismisses and never reaches the listener.
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void setListener(OnSaveNativeDialogClick interOnSaveNativeDialog) {
        this.interOnSaveNativeDialog = interOnSaveNativeDialog;
    }

    public interface OnSaveNativeDialogClick {
        void onSaveOkNativeDialogClick();
    }
}
