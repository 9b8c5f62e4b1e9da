/*
 * Builds CalendarSelectorActivity directly in touch mode and taps day 1 and then day 10 of the
 * first month the picker shows, which is the current month. It then confirms with tv_act and
 * checks that the activity finishes with result code 999 and begin_date and end_date in yyyy-MM-dd
 * form. The dayCell helper finds each day by a depth-first search of the month's views.
 */
package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarSelectorActivityTest {

    @Test
    public void tappedStartAndEndDaysGoBackAsTheRange() {
        // reached by a tap, as on a phone: the screen is in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        CalendarSelectorActivity activity = Robolectric.buildActivity(CalendarSelectorActivity.class).setup().get();
        // the picker opens on the current month
        ListView picker = (ListView) activity.findViewById(R.id.calendar_view);
        // The first child of the picker is the current month's whole grid; both days are searched
        // inside it.
        ViewGroup month = (ViewGroup) picker.getChildAt(0);
        // the 1st is not after today: it restarts the range; the 10th then ends it
        dayCell(month, "1").performClick();
        dayCell(month, "10").performClick();
        activity.findViewById(R.id.tv_act).performClick();

        // The expected dates reuse the device clock's month; for example, in March 2026 the dates
        // are 2026-03-01 and 2026-03-10.
        String thisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertTrue(activity.isFinishing());
        assertEquals(999, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(thisMonth + "-01", result.getStringExtra("begin_date"));
        assertEquals(thisMonth + "-10", result.getStringExtra("end_date"));
    }

    /**
     * Returns the first clickable TextView whose text equals day exactly, so "1" never matches
     * "10" or "11". Returns null when no cell matches, and the click on that null then ends the
     * test with a NullPointerException.
     */
    private static View dayCell(View view, String day) {
        if (view instanceof TextView && view.isClickable() && day.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View cell = dayCell(group.getChildAt(i), day);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }
}
