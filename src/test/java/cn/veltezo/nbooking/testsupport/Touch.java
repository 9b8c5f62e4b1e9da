package cn.veltezo.nbooking.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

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

    private static void send(View view, long downTime, int action, float x, float y) {
        if (action != MotionEvent.ACTION_DOWN) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
