/*
 * Tests the gesture-pattern screens directly, each built by Robolectric with a login name already
 * stored in preferences. Drawing the same pattern twice on the set-up screen stores its MD5 under
 * the login name and closes the screen. The unlock screen accepts a path through the same points
 * and moves on to home. Patterns that are too short are refused on both screens, and the unlock
 * screen counts the attempt against the remaining tries. The helpers build a screen, draw a
 * pattern by point numbers and read the prompt text.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.veltezo.nbooking.testsupport.Touch;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    // MD5 of "1236987", the points 1, 3, 9, 7 joined with the ones passed over between them
    private static final String CORNERS_MD5 = "680fbbe0b4967bbc025b269099c87469";

    private Context context;

    @Before
    public void logIn() {
        // Both screens read the login name from NB-LOGIN-INFO and store or check the pattern in
        // gestures_pwd under it, so it must be set before any screen is built.
        context = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.set(context, "NB-LOGIN-INFO", "loginName", "alice");
    }

    @Test
    public void patternDrawnTwiceIsSavedAndUnlocks() {
        SetGesturesPwdActivity set = shown(SetGesturesPwdActivity.class);
        draw(set, 1, 3, 9, 7);
        draw(set, 1, 3, 9, 7);
        assertEquals(CORNERS_MD5, SharedPreferencesHelper.get(context, "gestures_pwd", "alice"));
        assertTrue(set.isFinishing());

        PwdLoginActivity unlock = shown(PwdLoginActivity.class);
        // Listing the passed-over points explicitly gives the same sequence the corner pattern was
        // saved as, so it hashes to the stored value and unlocks.
        draw(unlock, 1, 2, 3, 6, 9, 8, 7);
        assertTrue(unlock.isFinishing());
        // After a successful unlock, the next started activity must be home.
        assertEquals(MainActivity.class.getName(),
                Ui.next().getComponent().getClassName());
    }

    @Test
    public void tooShortPatternIsRefused() {
        SetGesturesPwdActivity set = shown(SetGesturesPwdActivity.class);
        draw(set, 1, 2, 3);
        assertEquals(set.getString(R.string.pwd_is_short), prompt(set));
        // Nothing is stored for the refused pattern, so reading alice's entry gives back an empty
        // string.
        assertEquals("", SharedPreferencesHelper.get(context, "gestures_pwd", "alice"));

        // A stored pattern is written directly so the unlock screen has something to check
        // against.
        SharedPreferencesHelper.set(context, "gestures_pwd", "alice", CORNERS_MD5);
        PwdLoginActivity unlock = shown(PwdLoginActivity.class);
        draw(unlock, 1, 2);
        // A two-point attempt counts as a wrong try. The prompt joins pwd_error_has_other, the
        // remaining count 4 and ci, and the screen stays open.
        assertEquals(unlock.getString(R.string.pwd_error_has_other) + 4 + unlock.getString(R.string.ci),
                prompt(unlock));
        assertFalse(unlock.isFinishing());
    }

    private static <T extends Activity> T shown(Class<T> type) {
        // setup() runs the activity through create, start and resume, so its views exist and take
        // touches.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void draw(Activity activity, int... points) {
        // Touch.pattern moves through the given points in order, as one drawn gesture.
        Touch.pattern(activity, points);
    }

    private static String prompt(Activity activity) {
        return ((TextView) activity.findViewById(R.id.promatInfo)).getText().toString();
    }
}
