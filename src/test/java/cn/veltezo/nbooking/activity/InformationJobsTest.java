package cn.veltezo.nbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

/**
 * The message centre, placeholder reminders, customer reviews and statistics (jobs 26-29), from
 * home's side menu or tile against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {
    private final BackendServer backend = TestNbookingApp.backend();

    @Test
    public void theMessageCentreShowsNoticesMessagesAndTasksAndKeepsTheirReadState() {
        MainActivity home = Home.logIn();
        Ui.tap(home.findViewById(R.id.tv_back));
        Ui.tap(home.findViewById(R.id.noticeLayout));
        MsgCenterActivity centre = Ui.follow(home, MsgCenterActivity.class).get();
        ListView rows = centre.findViewById(R.id.msg_center_list);

        NotificationListActivity notices = open(centre, rows, centre.getString(R.string.annconmtent), NotificationListActivity.class);
        ListView list = listOf(notices);
        NoticeDetailActivity notice = open(notices, list, "春节期间系统维护通知", NoticeDetailActivity.class);
        Ui.until("the notice", () -> Ui.texts(notice.getWindow().getDecorView()).contains("16"));
        assertEquals(1, backend.home.todoCount("noticeNum", backend.access.account("agency01")));
        NotificationListActivity again = open(centre, rows, centre.getString(R.string.annconmtent), NotificationListActivity.class);
        ListView reloaded = listOf(again);
        Ui.until("the notices", () -> row(reloaded, "新版结算规则上线") >= 0);
        assertEquals(View.INVISIBLE, unread(reloaded, "春节期间系统维护通知"));
        assertEquals(View.VISIBLE, unread(reloaded, "新版结算规则上线"));

        NotificationMsgListActivity messages = open(centre, rows, centre.getString(R.string.message_notice), NotificationMsgListActivity.class);
        ListView messageList = listOf(messages);
        NotificationMsgDetailActivity message = open(messages, messageList, "团期价格调整提醒", NotificationMsgDetailActivity.class);
        Ui.until("the message", () -> "2025-01-18 10:00:00".equals(text(message, R.id.tv_noticeSendTime)));
        assertTrue(shadowOf((WebView) message.findViewById(R.id.wv_noticeContent)).getLastLoadDataWithBaseURL().data.contains("团期价格调整"));
        assertEquals(1, size(messageList));

        TaskNotifyActivity tasks = open(centre, rows, centre.getString(R.string.tast_remind), TaskNotifyActivity.class);
        ListView taskList = ((PullToRefreshListView) tasks.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        Ui.until("the tasks", () -> row(taskList, "您有2条占位提醒未读") >= 0);

        NotificationMsgListActivity returns = open(centre, rows, centre.getString(R.string.return_reminder), NotificationMsgListActivity.class);
        ListView returnList = listOf(returns);
        Ui.until("the return reminders", () -> row(returnList, "返程提醒") == 0 && size(returnList) == 1);
    }

    /**
     * The list of a pull-to-refresh screen after its delayed first refresh.
     */
    private static ListView listOf(Activity screen) {
        Ui.pass(600);
        return ((PullToRefreshListView) screen.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
    }

    private static int row(ListView list, String text) {
        for (int i = 0; i < size(list); i++) {
            if (Ui.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static int size(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    private static int unread(ListView list, String title) {
        return list.getAdapter().getView(row(list, title), null, list).findViewById(R.id.item_image).getVisibility();
    }

    private static <T extends Activity> T open(Activity from, ListView list, String text, Class<T> next) {
        Ui.until(text + " in the list", () -> row(list, text) >= 0);
        int at = row(list, text);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return Ui.follow(from, next).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
