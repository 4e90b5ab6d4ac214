/*
 * Supplies cells for a list of drawable resource ids, loading each with Glide and marking the cell
 * whose position equals bg with a border background. background() sets that position; bg starts at
 * 0, so the first item is marked until it is called.
 */
package midea.woop.crazyphoto.effect.effectadt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import midea.woop.crazyphoto.effect.R;

public class MirrorLayoutAdapter extends BaseAdapter {
    Context context;
    ImageView itemImage;
    ArrayList<Integer> items;
    private LinearLayout fl_Main;
    TextView positionText;
    private int bg;

    public MirrorLayoutAdapter(Context context, ArrayList<Integer> resources) {
        this.context = context;
        this.items = resources;
    }

    public void background(int position) {
        this.bg = position;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.snapcollage1, null);
        }
        // These fields are reassigned on every call, so after a pass they point at the views of
        // the last bound cell only.
        this.itemImage = convertView.findViewById(R.id.imageitem);
        this.fl_Main = convertView.findViewById(R.id.fl_Main);
        this.positionText = convertView.findViewById(R.id.tv_pos);
        Glide.with(this.context).load(this.items.get(position)).into(this.itemImage);
        System.gc();

        this.positionText.setText("" + position);
        this.positionText.setVisibility(View.GONE);
        // Resetting the background to 0 clears a border left on a recycled view from an earlier
        // position.
        if (this.bg == position) {
            this.fl_Main.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            this.fl_Main.setBackgroundResource(0);
        }
        return convertView;
    }
}
