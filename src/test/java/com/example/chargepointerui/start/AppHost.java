/*
 * Drives the app under Robolectric the way a device and a person would. launch, click, type and
 * back each end in settle. settle drains the main looper and pulls the activities and services the
 * app started from the shadow application. It sets them up on a back stack or hands them to a
 * running instance, and tears down finishing activities, until a pass changes nothing. run and
 * runUntil advance the looper's clock in step with real sleeps. find, describe and screenshot all
 * read the topmost window: a showing dialog before the current activity.
 */
package com.example.chargepointerui.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of Android for the app under Robolectric: it launches the launcher activity,
 * starts the activities and services the app asks for (an activity whose launch mode is singleTask
 * or singleTop and that is already running gets the intent through onNewIntent), finishes what the
 * app finishes, runs the main looper as time passes, and shows a person the current screen.
 */
public class AppHost {
    /**
     * The application whose shadow records started activities and services; it also supplies
     * resources and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back stack of controllers with the last element on top; current, top, finish and
     * bringToFront all rely on that order.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Toast already reported by describe, compared by identity so one toast object is printed only
     * once.
     */
    private CharSequence lastToast;

    /** Launches the manifest's launcher activity as the home screen would. */
    public void launch() {
        // Added to the stack directly; the settle that follows handles whatever the first activity
        // starts in its own callbacks.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(intent);
        settle();
    }

    public Activity current() {
        // Null before launch or after the last activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run for the given real time, with the main looper's clock kept in step. */
    public void run(Duration duration) {
        // The deadline is on the wall clock, and the do-while runs at least once, so even a zero
        // duration advances the looper by 50 ms.
        long end = System.nanoTime() + duration.toNanos();
        do {
            // Each pass moves the looper's clock 50 ms, then sleeps 50 ms of real time, so posted
            // delays and real background threads progress at about the same rate; one second gives
            // about 20 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
            sleep(50);
        } while (System.nanoTime() < end);
    }

    /** Runs until the condition holds or the time is up; returns whether it held. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, Duration limit) {
        // The condition is checked before each 100 ms slice, so one already true returns at once;
        // the limit can be overshot by up to one slice.
        long end = System.nanoTime() + limit.toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            run(Duration.ofMillis(100));
        }
        return true;
    }

    /** Starts what the app asked for and removes what it finished, until nothing is left to do. */
    public void settle() {
        // Pending main-looper work runs first so intents posted from callbacks are recorded before
        // being polled.
        shadowOf(Looper.getMainLooper()).idle();
        // Loops until a whole pass starts and finishes nothing, because a started activity can
        // start others and a finish can resume an activity that then finishes too.
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(intent);
                changed = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
                changed = true;
            }
            // Walks from the top down so removing an entry does not shift the indices still to be
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    finish(controller);
                    changed = true;
                }
            }
            // Lets the lifecycle callbacks just run post their follow-up work before deciding
            // whether another pass is needed.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void startActivity(Intent intent) {
        // Null for intents that name no component in this package; those are only printed.
        ActivityInfo info = resolve(intent);
        if (info == null) {
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        // The && binds tighter than ||: singleTask reuses a matching class anywhere in the stack,
        // singleTop only when it is the top, and other launch modes always create a new instance.
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass().getName().equals(info.name)
                    && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && controller == top())) {
                controller.newIntent(intent);
                bringToFront(controller);
                return;
            }
        }
        // The previous top is paused before the new activity is set up and stopped only after it,
        // the order Android uses when one activity covers another.
        ActivityController<? extends Activity> previous = top();
        if (previous != null) {
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(info), intent);
        stack.add(controller);
        controller.setup();
        if (previous != null) {
            previous.stop();
        }
    }

    /**
     * Pauses the current top, moves the reused controller to the end of the list, restarts and
     * resumes it, then stops the one it covered; it does nothing when the controller is already on
     * top.
     */
    private void bringToFront(ActivityController<? extends Activity> controller) {
        ActivityController<? extends Activity> top = top();
        if (top == controller) {
            return;
        }
        top.pause();
        stack.remove(controller);
        stack.add(controller);
        controller.restart().resume();
        top.stop();
    }

    private void finish(ActivityController<? extends Activity> controller) {
        // The activity beneath comes back only when the finished one was on top; finishing a
        // covered activity leaves the top alone.
        boolean wasTop = controller == top();
        stack.remove(controller);
        controller.pause();
        if (wasTop && top() != null) {
            top().restart().resume();
        }
        // Stopped and destroyed only after the next activity has resumed.
        controller.stop().destroy();
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void startService(Intent intent) {
        try {
            // Intents without an explicit component are dropped without a message.
            ComponentName component = intent.getComponent();
            if (component == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
            // Every started intent builds a new service instance and runs create, then
            // startCommand with flags 0 and start id 1.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            System.out.println("(no such service: " + intent + ")");
        }
    }

    private ActivityInfo resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        // Only explicit intents naming this package resolve; anything else counts as leaving the
        // app.
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        try {
            return app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ActivityInfo info) {
        try {
            // An activity that resolves but whose class cannot be loaded fails loudly instead of
            // being skipped.
            return (Class<? extends Activity>) Class.forName(info.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window a person sees on top: a showing dialog, or the current activity. */
    private View screenRoot() {
        // The first showing dialog that has a window wins over the activity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        Activity activity = current();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /**
     * Finds a view by its id name; "outer/inner" looks for inner inside the view named outer, and
     * "name#n" takes the n-th shown view of that name (items of a list share their ids).
     */
    public View find(String path) {
        View view = screenRoot();
        // Each segment searches only the subtree of the previous match;
        // "include_gun_ui_2/txt_gun_info" finds the card, then the text view inside that card.
        for (String name : path.split("/")) {
            String[] parts = name.split("#");
            // A name with no matching id in the app gives 0.
            int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
            if (id == 0) { // Android's own ids, such as an alert dialog's button1
                id = app.getResources().getIdentifier(parts[0], "id", "android");
            }
            if (id == 0 || view == null) {
                return null;
            }
            List<View> found = new ArrayList<>();
            collect(view, id, found);
            // "#n" is 1-based: "row#2" takes index 1 of the matches in depth-first order, no
            // suffix takes the first, and an out-of-range n gives null.
            int index = parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0;
            view = index < found.size() ? found.get(index) : null;
        }
        return view;
    }

    private static void collect(View view, int id, List<View> found) {
        // Hidden or gone views and their whole subtrees are skipped, so find returns only what is
        // shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    public void click(String path) {
        View view = find(path);
        // The fallback matches the full text of a visible text view, such as a dialog button's
        // label.
        if (view == null) { // a view without an id, by its text
            view = findText(screenRoot(), path);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + path + " on this screen");
        }
        // The click goes to the nearest clickable ancestor, then settle handles any screen it
        // opens.
        tapTarget(view).performClick();
        settle();
    }

    public void type(String path, String text) {
        View view = find(path);
        // A path that finds nothing passes every instanceof check below and ends in the exception.
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setValue(Integer.parseInt(text.trim()));
            settle();
            return;
        }
        if (view instanceof Spinner) { // a drop-down list: the person picks the item at this position
            ((Spinner) view).setSelection(Integer.parseInt(text.trim()));
            settle();
            return;
        }
        if (view instanceof SeekBar) { // a seek bar: the person drags it to this progress
            ((SeekBar) view).setProgress(Integer.parseInt(text.trim()));
            settle();
            return;
        }
        // Follows first children only, so a container whose first leaf is the field can be named
        // instead of the field.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) { // a dialog's frame, its field unnamed
            view = ((ViewGroup) view).getChildAt(0);
        }
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + path + " on this screen");
        }
        ((EditText) view).setText(text);
        // The person ends the entry with the keyboard's Done key.
        ((EditText) view).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
    }

    public void back() {
        // Only the most recent dialog is considered; when it is not showing, back goes to the
        // activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    /** The current screen as a person reads it: the activity, then its visible texts and buttons. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity activity = current();
        // The header names the activity even when a dialog is what gets listed below it.
        sb.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getSimpleName()).append('\n');
        View root = screenRoot();
        if (root != null) {
            describe(root, sb);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // Identity, not equality, decides, so a new toast with the same text is still reported.
        if (toast != null && toast != lastToast) {
            sb.append("  toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        return sb.toString();
    }

    private void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id, or whose id has no resource name, print without a label.
        String id = view.getId() == View.NO_ID ? "" : idName(view.getId());
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Clickable text views print as "[id] text" even when empty; other text views print
            // only when they have text, labelled "id: ".
            boolean button = view instanceof Button || view.isClickable();
            if (button || text.length() > 0) {
                sb.append("  ").append(button ? "[" + id + "] " : id.isEmpty() ? "" : id + ": ");
                if (view instanceof CompoundButton) {
                    sb.append(((CompoundButton) view).isChecked() ? "(on) " : "(off) ");
                }
                sb.append(text.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ImageView && view.isClickable() && !id.isEmpty()) {
            sb.append("  [").append(id).append("] (image)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), sb);
            }
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws the screen as a person sees it into a PNG file. */
    public void screenshot(String file) throws IOException {
        View root = screenRoot();
        // A width of 0 means the root has not been laid out, so there is nothing to draw.
        if (root == null || root.getWidth() == 0) {
            throw new IllegalStateException("nothing on screen to draw");
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Android's part of a USB stick going in or out: its mass-storage device on the USB bus. */
    public void plugUsbStick(String action) {
        ShadowUsbManager usb = shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE));
        // Built identically on every call, so a removal names the same device as the earlier
        // insertion.
        UsbDevice stick = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0781, 0x5567, UsbConstants.USB_CLASS_MASS_STORAGE,
                6, 80, "USB", "Stick", "1.0", new UsbConfiguration[0], "S1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // Mounted adds the device with permission granted; removed or unmounted take it away; any
        // other action does nothing.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            usb.addOrUpdateUsbDevice(stick, true);
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            usb.removeUsbDevice(stick);
        }
    }

    /** A tap on a view that takes no clicks lands on the nearest ancestor that does (a list row). */
    private static View tapTarget(View view) {
        View target = view;
        // Climbs while the parent is itself a View, stopping at the view hierarchy's root.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // When no ancestor takes clicks, the original view gets the click.
        return target.isClickable() ? target : view;
    }

    private static View findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Whole-text equality, not a substring; the depth-first search returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
