package cn.veltezo.nbooking.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import cn.veltezo.nbooking.activity.R;

/** Finger gestures dispatched to a view, in the view's own coordinates. */
public final class Touch {

    private Touch() {
    }

    /**
     * One slow stroke: down at the first (x, y) pair, a move through every pair after it, up at
     * the last pair; the main looper runs for 100 ms between two events.
     */
    public static void stroke(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            send(view, down, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        send(view, down, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * Draws a gesture pattern on the activity's LocusPassWordView: one stroke through the centres
     * of the given points (1-9, row by row). The screen is drawn once first, as on a device before
     * the finger comes (the preview dots are made by their first draw).
     */
    public static void pattern(Activity activity, int... points) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        View view = activity.findViewById(R.id.mLocusPassWordView);
        float side = Math.min(view.getWidth(), view.getHeight());
        float cell = side / 3;
        float[] xy = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            xy[2 * i] = (view.getWidth() - side) / 2 + cell * ((points[i] - 1) % 3 + 0.5f);
            xy[2 * i + 1] = (view.getHeight() - side) / 2 + cell * ((points[i] - 1) / 3 + 0.5f);
        }
        stroke(view, xy);
    }

    private static void send(View view, long downTime, int action, float x, float y) {
        if (action != MotionEvent.ACTION_DOWN) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
