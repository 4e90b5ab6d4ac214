/*
 * Binds Filter names to rows of adapter_filter in a RecyclerView. Tapping a row casts the owning
 * activity to FilterCallback and passes it the row's position, which also indexes
 * FrameData.applyFilter.
 */
package midea.woop.crazyphoto.effect.effectadt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import midea.woop.crazyphoto.effect.R;
import midea.woop.crazyphoto.effect.parser.Filter;

/**
 * Filter tiles. A tapped tile hands its position to the activity, which must implement
 * FilterCallback.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    /**
     * The activity given to the constructor must implement this; the cast happens at tap time, so
     * a non-implementing activity fails only on the first tap.
     */
    public interface FilterCallback {
        void FilterMethod(int filter);
    }

    Activity activity;
    ArrayList<Filter> list;

    public FilterAdapter(Activity activity, ArrayList<Filter> filterArrayList) {
        this.activity = activity;
        this.list = filterArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach, so the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtFilterName.setText(list.get(position).getName());
        // The position is read when the tap happens, not when the row is bound, so a recycled or
        // moved row reports where it is now. After removal it can be RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FilterCallback) activity).FilterMethod(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtFilterName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
        }
    }
}
