/*
 * Checks the month grid CalendarAdapter builds under Robolectric. Cells before day 1 are blank
 * according to the weekday of the first, and the grid ends on a full week of 7 cells. Holiday
 * cells carry a name after the day number, which only getDateByClickItem returns.
 */
package cn.veltezo.nbooking.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    /**
     * The Robolectric application supplies both the Context and the Resources that the adapter is
     * built with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthGridStartsOnTheWeekdayOfTheFirstAndEndsWithTheMonth() {
        // 1 Feb 2016 was a Monday; 2016 is a leap year: 1 blank + 29 days + 5 blanks
        CalendarAdapter leapFebruary = month(2016, 2);
        // One leading blank plus 29 days makes 30 cells, and rounding up to whole weeks of 7 gives
        // 35.
        assertEquals(35, leapFebruary.getCount());
        // Position 0 is the blank before the Monday, so day n sits at position n.
        assertEquals("", leapFebruary.getDateByClickItem(0));
        assertEquals("1.", leapFebruary.getDateByClickItem(1));
        assertEquals("29.", leapFebruary.getDateByClickItem(29));
        // Position 30 is the first of the 5 trailing blanks that fill the last week.
        assertEquals("", leapFebruary.getDateByClickItem(30));

        // 1 Feb 2015 was a Sunday: exactly four weeks
        CalendarAdapter february = month(2015, 2);
        // A Sunday start has no leading blank, so day n sits at position n-1 and 28 cells fill
        // four weeks exactly.
        assertEquals(28, february.getCount());
        assertEquals("1.", february.getDateByClickItem(0));
        assertEquals("28.", february.getDateByClickItem(27));
    }

    @Test
    public void holidaysAreNamedAfterTheDayNumber() {
        // 1 Oct 2015 was a Thursday
        CalendarAdapter october = month(2015, 10);
        // A Thursday start gives 4 leading blanks, so day 1 is position 4, and only this call
        // appends the holiday name.
        assertEquals("1.国庆节", october.getDateByClickItem(4));
        assertEquals("1.", october.getDateIntByClickItem(4));
        assertEquals("2.", october.getDateByClickItem(5));
    }

    private CalendarAdapter month(int year, int month) {
        return new CalendarAdapter(context, context.getResources(), year, month, 1);
    }
}
