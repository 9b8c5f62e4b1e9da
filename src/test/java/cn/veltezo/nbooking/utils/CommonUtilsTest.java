package cn.veltezo.nbooking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.veltezo.nbooking.utils.CommonUtils.VersionCmpMode;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void versionNamesCompareNumberByNumber() {
        assertTrue(CommonUtils.compareVersionName("3.9.9", "3.9.9"));
        assertTrue(CommonUtils.compareVersionName("3.10.0", "3.9.9"));
        assertFalse(CommonUtils.compareVersionName("3.9.9", "3.10"));
        assertFalse(CommonUtils.compareVersionName("3.9", "3.9.1"));
        // A push without a minimum version is shown.
        assertTrue(CommonUtils.compareVersionName("3.9.9", null));
        // The medium check asks for an upgrade only when major.minor is behind.
        assertTrue(CommonUtils.isCompatibleVersionSupport("3.9.9", "3.9.12", VersionCmpMode.MEDIUM_VERSION_CMP));
        assertFalse(CommonUtils.isCompatibleVersionSupport("3.9.9", "3.10.0", VersionCmpMode.MEDIUM_VERSION_CMP));
    }

    @Test
    public void cachesAndTheGestureLockExpire() {
        // Callers store System.currentTimeMillis() when they save a list page.
        long now = System.currentTimeMillis();
        assertTrue(CommonUtils.timeToTime(now - 9 * MINUTE));
        assertFalse(CommonUtils.timeToTime(now - 11 * MINUTE));
        assertTrue(CommonUtils.timeToTimeHour(now - 59 * MINUTE));
        assertFalse(CommonUtils.timeToTimeHour(now - 61 * MINUTE));
        // Gesture lock after more than 3 minutes in the background.
        assertTrue(CommonUtils.compareTime(now - 4 * MINUTE, 3));
        assertFalse(CommonUtils.compareTime(now - 2 * MINUTE, 3));
    }

    @Test
    public void todayAndEarlierAreAlreadyPastForStock() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(past(day));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(past(day));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(past(day));
    }

    /** As the stock screens call it: month and day as two-digit texts, "0" cut off. */
    private static boolean past(Calendar day) {
        String month = String.format("%02d", day.get(Calendar.MONTH) + 1);
        String dom = String.format("%02d", day.get(Calendar.DAY_OF_MONTH));
        return CommonUtils.ResourceByTime(day.get(Calendar.YEAR),
                Integer.valueOf(CommonUtils.InterceptionValue(month, "0")),
                Integer.valueOf(CommonUtils.InterceptionValue(dom, "0")), 0);
    }
}
