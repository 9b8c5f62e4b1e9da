package cn.veltezo.nbooking.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as its user and Android would: starts the launcher named by the manifest, lets
 * time pass for animations and countdowns, waits for the replies that FinalHttp delivers from its
 * own threads through the main looper, follows started activities, reads what is on screen.
 */
public final class Ui {
    private static final long REPLY_TIMEOUT_MS = 10_000;

    private Ui() {
    }

    /**
     * Creates, starts and resumes the activity that the launcher opens: the one the manifest
     * names for MAIN/LAUNCHER.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> launched = Robolectric.buildActivity(type, intent).setup();
            started(); // drops the permission screen that the launcher asks for as it is created
            return launched;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view as a finger does: scrolls it into sight, then touches down and up at the centre
     * of what the screen shows of it, through its window; fails on a view that is not on screen or
     * has no width or height. Then lets the main thread run what the tap posted (butterknife's
     * click listeners take the next tap only after that).
     */
    public static void tap(View view) {
        assertNotNull("no view to tap", view);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no width or height", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        looper.idle();
        // a page or list still scrolling moves on as its window draws, for at most a second
        Rect shown = new Rect();
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int drawn = 0; !(view.getGlobalVisibleRect(shown) && !shown.isEmpty()) && drawn < 50; drawn++) {
            view.getRootView().draw(frame);
            looper.idleFor(Duration.ofMillis(20));
        }
        assertTrue(name + " is off screen", view.getGlobalVisibleRect(shown) && !shown.isEmpty());
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // a list's item click comes once the row has shown its pressed state
        looper.idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /**
     * Lets the given time pass on the main thread in steps of 50 ms, so animations run and each
     * delayed post falls due near its time (a task that posts the next one a second later sees it
     * run within the same pass).
     */
    public static void pass(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long left = millis; left > 0; left -= 50) {
            looper.idleFor(Duration.ofMillis(Math.min(50, left)));
        }
    }

    /**
     * Runs the main looper until the condition holds, while the backend's replies come in on other
     * threads; fails after 10 s of real time.
     */
    public static void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The activity that {@code from} started last, created and resumed as Android would.
     */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = next();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /**
     * The next activity start of the app, or null. The launcher asks for runtime permissions as it
     * is created; the screen that asks them is the system's, so its start is dropped here (it
     * would stay under the app's starts and answer a later look for one).
     */
    public static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.peekNextStartedActivity()) != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            app.getNextStartedActivity();
        }
        return next;
    }

    /**
     * Takes the next activity start of the app (see started()), or null.
     */
    public static Intent next() {
        Intent next = started();
        if (next != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Waits until the app (any of its contexts, e.g. a receiver's) has started an activity of the
     * expected class after a reply, then creates and resumes it as Android would.
     */
    public static <T extends Activity> T opened(Class<T> expected) {
        until("the start of " + expected.getSimpleName(), () -> {
            Intent next = started();
            return next != null && next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName());
        });
        return Robolectric.buildActivity(expected, next()).setup().get();
    }

    /**
     * The dialog shown last, or null.
     */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Whether a shown dialog holds the text; another dialog may have opened after it.
     */
    public static boolean showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The texts of the visible TextViews (buttons and edit fields too, an empty field by its hint)
     * under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
