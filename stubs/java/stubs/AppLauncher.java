/*
 * Stand-in for the device's launcher and screen: Robolectric is the host here, so this starts
 * StartActivity under it (the device declaring OpenGL ES 2.0, as the editor's GPUImageView needs),
 * with the stand-in ads service on loopback, and lets a person use the app by typing commands.
 * After each command it prints what the screen shows. Run by scripts/start.sh.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import midea.woop.crazyphoto.effect.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final String HELP = "Commands:\n"
            + "  tap ID [N]      tap the (N-th, from 0) view with that id, e.g. tap btn_pick\n"
            + "  item ID N       tap item N of the list, grid or strip with that id\n"
            + "  pick FILE       answer the app's photo request with an image file\n"
            + "  button TEXT     press a dialog's button, e.g. button SAVE\n"
            + "  up | back       the toolbar's back arrow | the device's back key (closes a dialog)\n"
            + "  show | help | quit";

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Intent pendingPick;
    private String lastToast;

    @Test
    public void run() throws Exception {
        AdsService ads = new AdsService(Paths.get("stubs/ads"));
        System.setProperty("mitads.url", ads.baseUrl());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(gl);
        open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        show();
        for (String line; !screens.isEmpty() && (line = prompt(in)) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                if (!command(w)) {
                    break;
                }
                settle();
                follow();
                show();
            } catch (RuntimeException e) {
                System.out.println("Could not do that: " + e);
            }
        }
        ads.stop();
    }

    private static String prompt(BufferedReader in) throws Exception {
        System.out.print("> ");
        System.out.flush();
        return in.readLine();
    }

    private Activity current() {
        return screens.peek().get();
    }

    private boolean command(String[] w) {
        switch (w[0]) {
            case "quit":
                return false;
            case "tap":
                views(w[1]).get(w.length > 2 ? Integer.parseInt(w[2]) : 0).performClick();
                break;
            case "item":
                item(views(w[1]).get(0), Integer.parseInt(w[2]));
                break;
            case "pick":
                if (pendingPick == null) {
                    throw new IllegalStateException("the app has not asked for a photo");
                }
                shadowOf(current()).receiveResult(pendingPick, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(w[1]).getAbsoluteFile())));
                pendingPick = null;
                break;
            case "button":
                for (View view : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
                    if (view instanceof TextView && view.isShown() && w[1].equalsIgnoreCase(((TextView) view).getText().toString())) {
                        view.performClick();
                    }
                }
                break;
            case "up":
                for (View view : all(views("final_toolbar").get(0))) {
                    if (view instanceof ImageButton) {
                        view.performClick();
                    }
                }
                break;
            case "back":
                Dialog dialog = shownDialog();
                if (dialog != null) {
                    // A shown dialog takes the back key in place of the activity, so only the
                    // dialog's own back handling runs.
                    dialog.onBackPressed();
                } else {
                    current().onBackPressed();
                }
                break;
            case "show":
                break;
            default:
                System.out.println(HELP);
        }
        return true;
    }

    private void item(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.performItemClick(adapterView.getChildAt(n - adapterView.getFirstVisiblePosition()), n, n);
        } else {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n);
            settle();
            View child = recycler.getLayoutManager().findViewByPosition(n);
            float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A RecyclerView item gets a synthesized down and up touch at the child's center, 50
            // ms apart, rather than performClick. The child must be laid out by the scroll and
            // settle first, or findViewByPosition gives null and the command fails.
            recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Runs the main looper a while, giving Volley's and Glide's threads time to answer. */
    private void settle() {
        // This is a fixed 15 rounds of 50 ms of looper time plus 40 ms of real sleep, about 750 ms
        // simulated. Work that takes longer than that shows only after a later command.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Opens what the current screen started, and drops screens that finished. */
    private void follow() {
        Activity activity = current();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                open(intent);
            } else if (Intent.ACTION_PICK.equals(intent.getAction())) {
                pendingPick = intent;
                System.out.println("The app asks for a photo: answer with  pick FILE");
            } else {
                // Unlike a device, intents for other packages are never started here. They are
                // only printed, together with any intent wrapped in EXTRA_INTENT, as a chooser
                // carries.
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("Sent outside the app: " + describe(intent) + (inner == null ? "" : " with " + describe(inner)));
            }
        }
        while (!screens.isEmpty() && current().isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (!screens.isEmpty()) {
                screens.peek().restart().resume();
            }
        }
    }

    private static String describe(Intent intent) {
        return intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                + (intent.getExtras() == null ? "" : " " + intent.getExtras().keySet().toString().replace("android.intent.extra.", "")
                + (intent.hasExtra(Intent.EXTRA_STREAM) ? " stream=" + intent.getParcelableExtra(Intent.EXTRA_STREAM) : ""));
    }

    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup().visible());
        settle();
    }

    /** The dialog in front of the screen, or null when none is shown. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private int idOf(String name) {
        return current().getResources().getIdentifier(name, "id", current().getPackageName());
    }

    /** The shown views with that id, in the open dialog first, then on the screen. */
    private List<View> views(String name) {
        List<View> found = new ArrayList<>();
        Dialog dialog = shownDialog();
        List<View> candidates = dialog != null ? all(dialog.getWindow().getDecorView()) : new ArrayList<>();
        candidates.addAll(all(current().getWindow().getDecorView()));
        for (View view : candidates) {
            if (view.getId() == idOf(name) && view.isShown()) {
                found.add(view);
            }
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view " + name + " is shown");
        }
        return found;
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }

    private void show() {
        if (screens.isEmpty()) {
            return;
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        System.out.println("== " + current().getClass().getSimpleName());
        print(current().getWindow().getDecorView(), "  ");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("Toast: " + toast);
        }
        lastToast = toast;
    }

    /** One line for each shown view that has an id of the app's or a text. */
    private void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String name = "";
        if (view.getId() > 0) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = "";
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        StringBuilder line = new StringBuilder(indent + (name.isEmpty() ? "" : name + " ") + view.getClass().getSimpleName());
        if (!text.isEmpty()) {
            line.append(" \"").append(text).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            line.append(" [picture ").append(d.getIntrinsicWidth()).append('x').append(d.getIntrinsicHeight())
                    .append(view.getScaleX() < 0 ? ", mirrored left-right" : "").append(view.getScaleY() < 0 ? ", mirrored top-bottom" : "")
                    .append(view.getRotation() != 0 ? ", turned " + (int) view.getRotation() : "").append(']');
        }
        if (view.getRotationY() != 0) {
            line.append(" (turned ").append((int) view.getRotationY()).append(" about y)");
        }
        if (view instanceof AdapterView) {
            line.append(" (").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items)");
        } else if (view instanceof RecyclerView) {
            line.append(" (").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items)");
        }
        boolean plain = name.isEmpty() && text.isEmpty();
        if (!plain) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup && !(view instanceof Toolbar && plain)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), plain ? indent : indent + "  ");
            }
        }
    }
}
