/*
 * Hosts the mirror photo editor. onCreate loads the filter and frame lists from FrameData, wires
 * the views and pickers in FIND_VIEW_ID, and shows the fragment for mirror layout 0 inside
 * fl_editor. Three horizontal pickers share the bottom area: mirror layouts, frames and filters.
 * Opening one picker through its toggle hides the other two. Picking a layout stores its index in
 * counter, and fetch_Snap_Effect swaps the fragment. Picking a filter renders it through the
 * GPUImageView, writes the result into StartActivity.bitmap and reloads the current layout. Saving
 * draws finalsave_layout into a bitmap, passes it through StaticData and opens FinalActivity.
 */
package midea.woop.crazyphoto.effect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import midea.woop.crazyphoto.effect.Const.StaticData;
import midea.woop.crazyphoto.effect.R;
import midea.woop.crazyphoto.effect.effectadt.FilterAdapter;
import midea.woop.crazyphoto.effect.effectadt.FrameAdapter;
import midea.woop.crazyphoto.effect.effectadt.MirrorLayoutAdapter;
import midea.woop.crazyphoto.effect.frageffect.Mirror_1;
import midea.woop.crazyphoto.effect.frageffect.Mirror_10;
import midea.woop.crazyphoto.effect.frageffect.Mirror_12;
import midea.woop.crazyphoto.effect.frageffect.Mirror_13;
import midea.woop.crazyphoto.effect.frageffect.Mirror_14;
import midea.woop.crazyphoto.effect.frageffect.Mirror_2;
import midea.woop.crazyphoto.effect.frageffect.Mirror_3;
import midea.woop.crazyphoto.effect.frageffect.Mirror_4;
import midea.woop.crazyphoto.effect.frageffect.Mirror_5;
import midea.woop.crazyphoto.effect.frageffect.Mirror_6;
import midea.woop.crazyphoto.effect.frageffect.Mirror_7;
import midea.woop.crazyphoto.effect.frageffect.Mirror_8;
import midea.woop.crazyphoto.effect.frageffect.Mirror_9;
import midea.woop.crazyphoto.effect.parser.Filter;
import midea.woop.crazyphoto.effect.parser.Frame;
import midea.woop.crazyphoto.effect.parser.RecyclerItemClickListener;
import midea.woop.crazyphoto.effect.stick.HorizontalListView;

public class MirrorEditingActivity extends AppCompatActivity implements View.OnClickListener, FilterAdapter.FilterCallback {

    /**
     * These are static, so they outlive this activity instance. gpuBitmap holds the latest
     * filtered render and lastBitmap the latest saved capture.
     */
    public static Bitmap gpuBitmap, lastBitmap;
    Activity activity;
    GPUImageView gpuImageView;
    LinearLayout frame;
    private LinearLayout ll_abc;
    ImageView iv_filter;
    TextView txt_title;
    FrameAdapter frameAdapter;
    private RelativeLayout finalsave_layout;
    RelativeLayout borderRelative;
    private HorizontalListView snap_effecthorizo;
    private FrameLayout fl_editor;
    RecyclerView recyclefilter, recyclerSnapFrame;
    public static int id;
    private Drawable drawable;
    /**
     * counter is the selected mirror layout index, which fetch_Snap_Effect and FilterMethod read.
     * It starts at 0, so the first layout loads on entry. adcounter is raised once per filter
     * pick.
     */
    int adcounter = 0, counter = 0, cunteruu = 0;
    /**
     * Each index of this list is the same counter value that fetch_Snap_Effect branches on.
     */
    private static ArrayList<Integer> snaplist;
    /**
     * When flagForFlip is true the composition is unflipped, and the next flip turns it to 180
     * degrees.
     */
    private boolean flag1 = true, flagForFlip = true;
    Typeface font;
    private ArrayList<View> mViews;
    ArrayList<Frame> framlist = new ArrayList<>();
    ArrayList<Filter> snapfilterlist = new ArrayList<>();
    /**
     * These toggle flags record whether the frame or filter picker was opened by its own button. A
     * second tap on the same button uses the flag to close the picker.
     */
    boolean framePickerOpen = false, filterPickerOpen = false;
    private ImageView save_btn;
    private MirrorLayoutAdapter layoutAdapter;

    /**
     * The activity itself is kept as the Context passed to the layout managers, adapters and the
     * filter factory.
     */
    public MirrorEditingActivity() {
        activity = this;
    }

    /**
     * A new list is built on each call, so calling it again replaces the old one instead of adding
     * duplicates. Its 13 entries line up with the 13 branches, counter 0 to 12, in
     * fetch_Snap_Effect.
     */
    public static void CollageListIcon_1() {
        snaplist = new ArrayList<>();
        snaplist.add(R.drawable.snap1);
        snaplist.add(R.drawable.snap2);
        snaplist.add(R.drawable.snap3);
        snaplist.add(R.drawable.snap4);
        snaplist.add(R.drawable.snap5);
        snaplist.add(R.drawable.snap6);
        snaplist.add(R.drawable.snap7);
        snaplist.add(R.drawable.snap8);
        snaplist.add(R.drawable.snap9);
        snaplist.add(R.drawable.snap10);
        snaplist.add(R.drawable.snap11);
        snaplist.add(R.drawable.snap12);
        snaplist.add(R.drawable.snap13);
    }

    /**
     * The bitmap is stored in StaticData.IMAGESAVEBITMAP before FinalActivity starts, which is how
     * it is handed over, not through the Intent.
     */
    private void Final_save_Photo() {
        lastBitmap = getfinalBitmap(finalsave_layout);
        StaticData.IMAGESAVEBITMAP = lastBitmap;
        Intent intent = new Intent(MirrorEditingActivity.this, FinalActivity.class);
        startActivity(intent);
    }

    /**
     * This must run after framlist and snapfilterlist are assigned in onCreate, because the
     * adapters built here keep those list references.
     */
    private void FIND_VIEW_ID() {
        ll_abc = findViewById(R.id.ll_abc);
        recyclefilter = findViewById(R.id.recyclefilter);
        gpuImageView = findViewById(R.id.gpuImageView);

        frame = findViewById(R.id.frame);
        txt_title = findViewById(R.id.tv_title);
        recyclerSnapFrame = findViewById(R.id.recyclerSnapFrame);
        borderRelative = findViewById(R.id.borderRelative);
        // recyclefilter gets this manager and recyclerSnapFrame gets its own. A LayoutManager can
        // be attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerSnapFrame.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(activity, framlist);
        recyclerSnapFrame.setAdapter(frameAdapter);
        //Filter
        recyclefilter.setLayoutManager(layoutManager);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening another panel clears framePickerOpen.
                if (framePickerOpen) {
                    snap_effecthorizo.setVisibility(View.GONE);
                    recyclefilter.setVisibility(View.GONE);
                    recyclerSnapFrame.setVisibility(View.GONE);
                    framePickerOpen = false;
                } else {
                    snap_effecthorizo.setVisibility(View.GONE);
                    recyclefilter.setVisibility(View.GONE);
                    recyclerSnapFrame.setVisibility(View.VISIBLE);
                    framePickerOpen = true;
                    filterPickerOpen = false;
                }
            }
        });
        FilterAdapter filterAdapter = new FilterAdapter(activity, snapfilterlist);
        recyclefilter.setAdapter(filterAdapter);
        recyclerSnapFrame.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 removes the frame by using a transparent background. Any other
                // position uses that entry's drawable, for example position 3 uses
                // framlist.get(3).getImage() as the background of borderRelative.
                if (position == 0) {
                    borderRelative.setBackgroundResource(R.drawable.transparent_background);
                } else {
                    borderRelative.setBackgroundResource(framlist.get(position).getImage());
                }
                // The adapter is told the selected position as a string, then redrawn so the
                // highlight moves.
                frameAdapter.selection(String.valueOf(position));
                frameAdapter.notifyDataSetChanged();
            }
        }));
        iv_filter = findViewById(R.id.iv_filter);
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This matches the frame toggle: it closes on a second tap, and opening clears
                // framePickerOpen so the next frame tap reopens the frame picker.
                if (filterPickerOpen) {
                    snap_effecthorizo.setVisibility(View.GONE);
                    recyclerSnapFrame.setVisibility(View.GONE);
                    recyclefilter.setVisibility(View.GONE);
                    filterPickerOpen = false;
                } else {
                    snap_effecthorizo.setVisibility(View.GONE);
                    recyclerSnapFrame.setVisibility(View.GONE);
                    recyclefilter.setVisibility(View.VISIBLE);
                    filterPickerOpen = true;
                    framePickerOpen = false;
                }
            }
        });
        // The source image is set only once. Later filter picks change the filter on this same
        // image, so each filter is applied to the original picture rather than on top of the last
        // one.
        gpuImageView.setImage(StartActivity.bitmap);
        finalsave_layout = findViewById(R.id.finalsave_layout);
        // Tapping the composition shows the bottom toolbar again and resets the save button icon.
        finalsave_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout ll_bottom = findViewById(R.id.ll_bottom_main);
                ll_bottom.setVisibility(View.VISIBLE);
                save_btn.setImageResource(R.drawable.home_unpresd);
            }
        });
        fl_editor = findViewById(R.id.fl_editor);
        // The empty listener makes fl_editor clickable, so taps on it are taken here and do
        // nothing.
        fl_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // snap_effecthorizo and save_btn are looked up after the listeners above that use them,
        // which is fine because those listeners run only on later taps. snapEffect1 below needs
        // both assigned, so this order must stay.
        snap_effecthorizo = findViewById(R.id.snap_effecthorizo);
        save_btn = findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
        snapEffect1();
    }

    /**
     * The editor opens with the layout picker visible and the frame and filter pickers hidden.
     */
    private void snapEffect1() {
        recyclefilter.setVisibility(View.GONE);
        recyclerSnapFrame.setVisibility(View.GONE);
        snap_effecthorizo.setVisibility(View.VISIBLE);
        CollageListIcon_1();
        layoutAdapter = new MirrorLayoutAdapter(MirrorEditingActivity.this, snaplist);
        snap_effecthorizo.setAdapter(layoutAdapter);
        snap_effecthorizo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                layoutAdapter.background(position);
                layoutAdapter.notifyDataSetChanged();
                // counter keeps this value after the pick, so a later filter change reloads this
                // same layout.
                counter = position;
                fetch_Snap_Effect();
            }
        });
    }

    /**
     * The view must already be laid out, because createBitmap throws on a width or height of 0.
     * ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1350 view needs 5,832,000 bytes.
     */
    private Bitmap getfinalBitmap(View v) {
        Bitmap returnBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);
        v.draw(canvas);
        return returnBitmap;
    }

    /**
     * The position-to-fragment mapping does not follow the class numbers: 2 loads Mirror_12, 3
     * loads Mirror_13, 4 loads Mirror_5, 10 loads Mirror_3, 11 loads Mirror_4 and 12 loads
     * Mirror_14. A counter outside 0 to 12 leaves the current fragment in place. Each replace
     * removes whatever fragment fl_editor holds and tags the new one with its class name.
     */
    private void fetch_Snap_Effect() {
        if (counter == 0) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_1(), "Mirror_1").commit();
            }
        } else if (counter == 1) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_2(), "Mirror_2").commit();
            }
        } else if (counter == 2) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_12(), "Mirror_12").commit();
            }

        } else if (counter == 3) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_13(), "Mirror_13").commit();
            }
        } else if (counter == 4) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_5(), "Mirror_5").commit();
            }
        } else if (counter == 5) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_6(), "Mirror_6").commit();
            }
        } else if (counter == 6) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_7(), "Mirror_7").commit();
            }
        } else if (counter == 7) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_8(), "Mirror_8").commit();
            }
        } else if (counter == 8) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_9(), "Mirror_9").commit();
            }
        } else if (counter == 9) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_10(), "Mirror_10").commit();
            }
        } else if (counter == 10) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_3(), "Mirror_3").commit();
            }
        } else if (counter == 11) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_4(), "Mirror_4").commit();
            }
        } else if (counter == 12) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.fl_editor, new Mirror_14(), "Mirror_14").commit();
            }
        }
    }

    /**
     * Hides all three pickers, and clears the frame and filter toggles, before the bottom bar
     * animates, so at most one panel is open after any toolbar action.
     */
    private void openAnimation() {
        // All three pickers are hidden and both toggle flags cleared before the toolbar animation.
        recyclefilter.setVisibility(View.GONE);
        recyclerSnapFrame.setVisibility(View.GONE);
        snap_effecthorizo.setVisibility(View.GONE);
        framePickerOpen = false;
        filterPickerOpen = false;
        Animation animAnticipate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom);
        ll_abc.startAnimation(animAnticipate);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fliplay:
                openAnimation();
                if (flagForFlip) {
                    finalsave_layout.setRotationY(180);
                    flagForFlip = false;
                } else {
                    // A rotation of 360 degrees looks the same as 0, so this puts the composition
                    // back to its unflipped orientation.
                    finalsave_layout.setRotationY(360);
                    flagForFlip = true;
                }
                break;
            case R.id.save_btn:
                openAnimation();
                Final_save_Photo();
                break;
            case R.id.snaplay:
                openAnimation();
                // openAnimation has just hidden every picker, so the layout picker is shown again
                // here as the only open panel.
                snap_effecthorizo.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lack_activity_mirror_editing);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both lists are cleared and then replaced by the lists FrameData returns. Only those new
        // lists reach the adapters built in FIND_VIEW_ID.
        snapfilterlist.clear();
        framlist.clear();
        snapfilterlist = FrameData.fetchFilters();

        framlist = FrameData.fetchMirrorFrame();
        mViews = new ArrayList<>();
        FIND_VIEW_ID();
        // counter is still 0 here, so Mirror_1 fills fl_editor when the screen opens.
        fetch_Snap_Effect();

    }

    /**
     * Returns true when an active network is connected or connecting. It returns false when there
     * is no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void FilterMethod(int filter) {
        adcounter++;

        gpuImageView.setFilter(FrameData.applyFilter(filter, activity));
        // The Handler is created on the UI thread, so the delayed task also runs there, 100 ms
        // after setFilter.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gpuBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                // This overwrites the shared source bitmap with the filtered render.
                // fetch_Snap_Effect then rebuilds the current layout's fragment using the
                // unchanged counter.
                StartActivity.bitmap = gpuBitmap;
                fetch_Snap_Effect();
            }
        }, 100);
    }
}
