/*
 * Backs a grid of saved image files given as path strings: each cell shows a Glide thumbnail,
 * opens the image full screen in a dialog when tapped, shares it through a FileProvider URI, and
 * deletes it after a confirmation. The path list lives in a static field that the constructor
 * replaces, so every instance and any code reading it sees the list last passed in, and deletions
 * remove entries from that same list object. Each cell is sized from the display metrics, and all
 * three click listeners capture the position of the bind they were set in.
 */
package midea.woop.crazyphoto.effect.effectadt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import midea.woop.crazyphoto.effect.Constant;
import midea.woop.crazyphoto.effect.R;

public class CreationAdpter extends BaseAdapter {
    /**
     * Shared by all instances; getCount, the full-screen dialog, sharing and deletion all index
     * into it by adapter position.
     */
    public static ArrayList<String> filepath = new ArrayList<>();
    Activity activity;

    public CreationAdpter(Activity activity, ArrayList<String> path) {
        this.activity = activity;
        filepath = path;
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the path, so code that needs the path reads
        // filepath directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        DisplayMetrics displays = activity.getResources().getDisplayMetrics();
        int width = displays.widthPixels;
        int height = displays.heightPixels;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridphoto, parent, false);
            holder = new Holder();
            // Only new views get sized: half the screen width by the screen height over 2.3, e.g.
            // a 1080 x 2340 display gives 540 x 1017 cells (2340 / 2.3 = 1017.39, truncated);
            // recycled views keep the size they were given.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width / 2, (int) (height / 2.3d)));
            holder.iconView = convertView.findViewById(R.id.imgIcon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets the image be clipped to the outline of its background shape; this call
                // exists only from API 21.
                holder.iconView.setClipToOutline(true);
            }
            holder.deleteView = convertView.findViewById(R.id.imgDelete);
            holder.shareView = convertView.findViewById(R.id.imgShare);
            // The holder is stored on the view so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Bound on every call so recycled views open the image at their current position
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(activity, R.style.DialogCustomTheme);
                DisplayMetrics displays = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displays);
                double height = displays.heightPixels;
                double width = displays.widthPixels;
                // The no-title feature must be requested before setContentView or the platform
                // throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The status bar is hidden while the image is shown.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setContentView(R.layout.showimage);
                // Sizes the dialog window to the full display; the 1.0 factors leave the
                // dimensions unchanged.
                dialog.getWindow().setLayout((int) (1.0d * width), (int) (1.0d * height));
                dialog.setCanceledOnTouchOutside(true);
                ImageView imgDisplay = dialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imgDisplay.setClipToOutline(true);
                }
                imgDisplay.setImageURI(Uri.parse(filepath.get(position)));
                dialog.show();
            }
        });
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                // The authority must match a FileProvider declared for the app, and getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths.
                i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplicationContext(), "midea.woop.crazyphoto.effect.provider", new File(filepath.get(position))));
                activity.startActivity(Intent.createChooser(i, "Share Image using"));
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Do you want to delete this villa?");
                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        File DelPhoto = new File(filepath.get(position));
                        if (DelPhoto.exists()) {
                            DelPhoto.delete();
                        }
                        // The entry is removed even when the file was already missing, so the grid
                        // drops paths that no longer point to a file.
                        filepath.remove(position);
                        // Tells the media scanner the file changed so media indexes drop the
                        // deleted image.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(DelPhoto)));
                        // Rebinding after the removal gives every visible cell listeners for its
                        // shifted position, since the ones set earlier still hold the old index.
                        notifyDataSetChanged();
                        if (filepath.size() == 0) {
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // The request is tied to the activity's lifecycle; starting it on a recycled view replaces
        // the thumbnail left from that view's previous position.
        Glide.with(activity).load(filepath.get(position)).into(holder.iconView);
        System.gc();
        return convertView;
    }

    /**
     * Caches the three child views of one grid cell.
     */
    private static class Holder {
        ImageView deleteView;
        ImageView iconView;
        ImageView shareView;

        private Holder() {
        }
    }
}
