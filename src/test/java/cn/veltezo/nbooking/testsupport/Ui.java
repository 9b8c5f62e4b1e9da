package cn.veltezo.nbooking.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
            // The launcher asks for runtime permissions as it is created. The screen that asks them
            // is the system's, so its start leaves the app's started activities (it would stay
            // under them all and answer every later look for a start).
            Intent asked = shadowOf(launched.get()).peekNextStartedActivity();
            if (asked != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) {
                shadowOf(launched.get()).getNextStartedActivity();
            }
            return launched;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view and lets the main thread run what the tap posted (butterknife's click listeners
     * take the next tap only after that).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /**
     * Waits until the app (any of its contexts, e.g. a receiver's) has started an activity of the
     * expected class after a reply, then creates and resumes it as Android would.
     */
    public static <T extends Activity> T opened(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        until("the start of " + expected.getSimpleName(), () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName());
        });
        return Robolectric.buildActivity(expected, shadowOf(app).getNextStartedActivity()).setup().get();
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
