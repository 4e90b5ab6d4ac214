/*
 * Lays out every adapter item in one row and scrolls the row sideways by drag. Each item is sized
 * as a square whose side is the view's height.
 */
package midea.woop.crazyphoto.effect.stick;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its items out in one row at the row's height, scrolls them sideways by
 * drag, and reports a tapped item to its OnItemClickListener. Every item is kept as a child, so it
 * suits short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * The current adapter; the observer below is registered on it.
     */
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the left edge; onLayout keeps it between 0 and the overflow width.
     */
    private int offset;
    private final GestureDetector gestureDetector;

    /**
     * Drops every child so that the next onLayout rebuilds the whole row from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and the
                // content moves left with it.
                offset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added in adapter order and are never recycled, so child index i is
                // also adapter position i.
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the observer from the old adapter so its changes stop clearing this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Clears the old adapter's children and asks for a layout, which builds the new ones.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        // There is no selection, so this returns null and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // Children are built only when none exist, after setAdapter or a data change; scroll
        // layouts reuse them.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
                // Both dimensions are fixed to the height, so each item is height by height. For
                // example, a row 100 pixels high with 8 items is 800 pixels wide.
                child.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // The offset is clamped to 0..(total - width). With total 800 and width 300 it stops at
        // 500. When the items are narrower than the view, min gives a negative value and max turns
        // it into 0.
        offset = Math.max(0, Math.min(offset, total - (right - left)));
        // Layout starts left of the view by the offset, so the first visible pixel is at that
        // position.
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector, whose onDown returns true so the drags and the tap
        // that follow are delivered.
        return gestureDetector.onTouchEvent(event);
    }
}
