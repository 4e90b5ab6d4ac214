/*
 * Binds a list of ad entries to grid cells that each show a network-loaded icon and an app name.
 * getView reuses recycled rows through a holder stored in the view tag, so the findViewById
 * lookups run only when a row is first inflated. Icons load through the shared Volley ImageLoader
 * from AppController.
 */
package midea.woop.crazyphoto.effect.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import midea.woop.crazyphoto.effect.R;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    Context context;
    ArrayList<AdsDataGetSet> data = new ArrayList<>();
    private int layoutResourceId;

    public AdsGridAdapter(Context context,
                          int layoutResourceId, ArrayList<AdsDataGetSet> data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        if (row == null) {
            // The context must be an Activity, because its inflater is obtained by casting; any
            // other Context type throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.appIcon = row.findViewById(R.id.appicon);
            holder.txtGridAppName = row.findViewById(R.id.txt_grid_appname);

            // Selection is what lets a TextView with marquee ellipsizing scroll a long name.
            holder.txtGridAppName.setSelected(true);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        AdsDataGetSet item = data.get(position);
        ImageLoader imgloader = AppController.getInstance().getImageLoader();
        // Setting a new URL on a reused row replaces the icon request left over from that row's
        // previous item.
        holder.appIcon.setImageUrl(item.getApp_icon(),imgloader);
        holder.txtGridAppName.setText(item.getApp_name());

        return row;
    }

    private class RecordHolder {
        NetworkImageView appIcon;
        TextView txtGridAppName;
    }
}
