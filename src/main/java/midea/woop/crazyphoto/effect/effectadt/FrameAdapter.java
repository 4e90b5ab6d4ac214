/*
 * Shows a list of frames in a RecyclerView, with the first item as a "none" choice on a white
 * background and the rest as Glide-loaded icons, and draws a border around the item whose index is
 * held as a string in Selection. selection() only stores a new index, so callers need to notify
 * the adapter afterwards for the border to move.
 */
package midea.woop.crazyphoto.effect.effectadt;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import midea.woop.crazyphoto.effect.R;
import midea.woop.crazyphoto.effect.parser.Frame;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    Activity activity;
    ArrayList<Frame> list;
    /**
     * Index of the highlighted item as a decimal string; the empty string means no item is
     * highlighted, and any other non-numeric value makes binding throw NumberFormatException.
     */
    String Selection = "0";
    public FrameAdapter(Activity activity, ArrayList<Frame> frameArrayList) {
        this.list = frameArrayList;
        this.activity = activity;

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_frame, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (this.Selection.equals("")) {
            holder.border.setVisibility(View.INVISIBLE);
        } else if (position == Integer.parseInt(this.Selection)) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.INVISIBLE);
        }

        // Keeps this holder out of the recycled-view pool once it leaves the screen, so holders
        // are created anew rather than reused.
        holder.setIsRecyclable(false);

        if (position == 0) {
            holder.txtNone.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundColor(Color.WHITE);
        } else {
            holder.txtNone.setVisibility(View.GONE);
            // The icon is passed as an Integer so Glide loads it as a drawable resource id.
            Glide.with(activity).load(Integer.valueOf(list.get(position).getIcon())).into(holder.imageView);
        }
    }

    public void selection(String selection) {
        Selection = selection;
    }

    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RelativeLayout border;
        TextView txtNone;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            border = itemView.findViewById(R.id.border);
            txtNone = itemView.findViewById(R.id.txtNone);
        }
    }
}
