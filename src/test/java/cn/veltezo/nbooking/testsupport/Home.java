package cn.veltezo.nbooking.testsupport;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import cn.veltezo.nbooking.activity.LaunchActivity;
import cn.veltezo.nbooking.activity.MainActivity;
import cn.veltezo.nbooking.activity.NewMoreSettingsActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.SetGesturesPwdActivity;
import cn.veltezo.nbooking.model.MenuItem;

/**
 * The start every job after login shares: the launcher, the login form, skipping the gesture
 * set-up of a first login, the home screen.
 */
public final class Home {
    private Home() {
    }

    /**
     * Logs in from the launcher as the seed's agency01 and returns the home screen.
     */
    public static MainActivity logIn() {
        return logIn("agency01", "Star2024go");
    }

    public static MainActivity logIn(String name, String password) {
        SetGesturesPwdActivity gestures = gestureSetUp(name, password);
        Ui.tap(gestures.findViewById(R.id.skipTo));
        Ui.tap(Ui.dialog().findViewById(R.id.btn_ok));
        return Ui.follow(gestures, MainActivity.class).get();
    }

    /**
     * Logs in from the launcher and returns the gesture set-up that a first login on this device
     * opens (the lock is on and unset).
     */
    public static SetGesturesPwdActivity gestureSetUp(String name, String password) {
        LaunchActivity launch = Ui.<LaunchActivity>launch().get();
        Ui.pass(4000);
        ((EditText) launch.findViewById(R.id.username_info)).setText(name);
        ((EditText) launch.findViewById(R.id.pwd_info)).setText(password);
        Ui.tap(launch.findViewById(R.id.login_btn));
        Ui.until("the login reply", launch::isFinishing);
        return Ui.follow(launch, SetGesturesPwdActivity.class).get();
    }

    /**
     * Opens the settings screen from home's side menu.
     */
    public static NewMoreSettingsActivity settings(MainActivity home) {
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.setLayout));
        return Ui.follow(home, NewMoreSettingsActivity.class).get();
    }

    /**
     * Taps the home tile whose label key is key (e.g. "home_ask") and returns the list it opens.
     */
    public static <T extends Activity> T tile(MainActivity home, String key, Class<T> list) {
        GridView grid = home.findViewById(R.id.main_gridview);
        Ui.until("the " + key + " tile", () -> position(grid, key) >= 0);
        int at = position(grid, key);
        grid.setSelection(at);
        Ui.pass(50);
        Ui.tap(grid.getChildAt(at - grid.getFirstVisiblePosition()));
        return Ui.follow(home, list).get();
    }

    private static int position(GridView grid, String key) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (key.equals(((MenuItem) grid.getItemAtPosition(i)).getItemId())) {
                return i;
            }
        }
        return -1;
    }
}
