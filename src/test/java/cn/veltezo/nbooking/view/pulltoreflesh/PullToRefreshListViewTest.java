/*
 * Drives PullToRefreshListView with real touch strokes from Touch. It uses a 30-row list in a bare
 * activity, with pull-down refresh on, pull-up by drag off and loading on scroll on, and a
 * listener that counts each callback. The tests check that a refresh fires only once until its
 * complete call, and that reaching the end loads more only while setHasMoreData is true, with the
 * footer then showing its no-more-data text. settle runs the main looper after each step so that
 * animations and scrolling finish before an assertion.
 */
package cn.veltezo.nbooking.view.pulltoreflesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.testsupport.Touch;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView refreshView;
    /**
     * The listener bumps these counters; JUnit makes a new test instance for each test, so each
     * test starts them at 0.
     */
    private int pulledDown;
    private int pulledUp;

    /** Set up as the list screens do: pull down refreshes, reaching the end loads more. */
    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshView = new PullToRefreshListView(activity);
        refreshView.setPullRefreshEnabled(true);
        // With drag-to-load off and scroll loading on, onPullUpToRefresh can only come from
        // scrolling to the last row.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        // Thirty rows make the list taller than the view, so the end is reached only after several
        // strokes.
        String[] rows = new String[30];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        refreshView.getRefreshableView().setAdapter(
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                pulledDown++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                pulledUp++;
            }
        });
        activity.setContentView(refreshView);
        settle();
    }

    @Test
    public void pullDownRefreshesOncePerPullUntilCompleted() {
        // the screens' first load
        refreshView.doPullRefreshing(true, 500);
        // The forced refresh reaches the listener once the looper runs.
        settle();
        assertEquals(1, pulledDown);

        pullDown(); // still refreshing: ignored
        assertEquals(1, pulledDown);

        // A new pull counts only after onPullDownRefreshComplete; until then the view is still
        // refreshing.
        refreshView.onPullDownRefreshComplete();
        settle();
        pullDown();
        assertEquals(2, pulledDown);

        refreshView.onPullDownRefreshComplete();
        settle();
        pullDown();
        assertEquals(3, pulledDown);
        assertEquals(0, pulledUp);
    }

    @Test
    public void reachingTheEndLoadsMoreWhileThereIsMoreData() {
        scrollUp(); // halfway: nothing yet
        assertEquals(0, pulledUp);
        ListView list = refreshView.getRefreshableView();
        // Strokes until the last row is visible, at most 20 times, so a list that never reaches
        // its end fails the assertion instead of looping.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            scrollUp();
        }
        assertEquals(1, pulledUp);
        scrollUp(); // still loading
        assertEquals(1, pulledUp);

        refreshView.onPullUpRefreshComplete();
        // Completing with more data lets the next stroke at the end fire again; completing with
        // false keeps the count at 2.
        refreshView.setHasMoreData(true);
        scrollUp();
        assertEquals(2, pulledUp);

        refreshView.onPullUpRefreshComplete();
        refreshView.setHasMoreData(false);
        scrollUp();
        assertEquals(2, pulledUp);
        TextView hint = (TextView) refreshView.getFooterLoadingLayout()
                .findViewById(R.id.pull_to_refresh_footer_hint_textview);
        assertEquals(refreshView.getContext().getString(R.string.pull_to_refresh_footer_hint_no_more_data),
                hint.getText().toString());
        assertEquals(0, pulledDown);
    }

    // drags the finger down by well over the header's height
    private void pullDown() {
        // The stroke moves 30 px down, then three header heights more, well past the header's
        // height.
        float header = refreshView.getResources().getDimension(R.dimen.pull_to_refresh_header_height);
        Touch.stroke(refreshView, 50, 40, 50, 70, 50, 70 + 3 * header);
        settle();
    }

    // drags the finger up over most of the screen
    private void scrollUp() {
        int h = refreshView.getHeight();
        // Goes from 10 px above the bottom to 10 px below the top through two middle points, so
        // each stroke scrolls by nearly the view's height.
        Touch.stroke(refreshView, 50, h - 10, 50, h - 40, 50, h / 2f, 50, 10);
        settle();
    }

    private void settle() {
        // Three seconds of looper time, advanced by Robolectric rather than waited for, let the
        // header and footer animations and list scrolling settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
