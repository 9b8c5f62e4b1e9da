package cn.veltezo.nbooking.activity;

import static cn.veltezo.nbooking.activity.OnlineConsultationTest.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.veltezo.nbooking.TestNbookingApp;
import cn.veltezo.nbooking.activity.fragment.BusinessAskListFragment;
import cn.veltezo.nbooking.stubserver.BackendServer;
import cn.veltezo.nbooking.testsupport.Chat;
import cn.veltezo.nbooking.testsupport.Home;
import cn.veltezo.nbooking.testsupport.Ui;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppManager;

/**
 * Answering a business ask (an operator's question on an order) from the home tile, over the
 * chat server (stubs/prosody).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAskTest {
    private final BackendServer backend = TestNbookingApp.backend();

    @After
    public void stopChat() {
        Chat.stopServices();
    }

    @Test
    public void answerABusinessAskBesideItsOrder() throws Exception {
        MainActivity home = Home.logIn();
        BusinessAskListActivity list = Home.tile(home, "business_ask", BusinessAskListActivity.class);
        Chat.runServices();
        Ui.pass(600);
        ListView rows = OnlineConsultationTest.listOf(list, BusinessAskListFragment.class);
        Chat.until("the asks", () -> Ui.texts(rows).contains("丽江大理6日游 询价"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        BusinessAskDetailActivity ask = Ui.follow(list, BusinessAskDetailActivity.class).get();
        ListView chat = ((PullToRefreshListView) ask.findViewById(R.id.pulldown_refreshview)).getRefreshableView();
        Chat.until("the order, the history and the room joined", () -> !said(chat).isEmpty()
                && "丽江大理6日游".equals(((TextView) ask.findViewById(R.id.product_info)).getText().toString())
                && XmppManager.getInstance().isJoinedToMuc("nbmucroom_601"));
        assertEquals("订单号:880001(未签约)", ((TextView) ask.findViewById(R.id.order_id_info)).getText().toString());
        // the chat page it opens on shows both tab icons, as switching back to it does
        assertNotNull(((ImageView) ask.findViewById(R.id.msg_iv)).getDrawable());
        assertNotNull(((ImageView) ask.findViewById(R.id.order_iv)).getDrawable());
        assertEquals("丽江大理6日游4月12日出发，2成人1儿童，请确认价格", said(chat).get(0));
        backend.chat.awaitRecording(601);
        try (Chat.Peer operator = new Chat.Peer("operator_zhao", 601)) {
            operator.say("儿童是否占床？");
            Chat.until("the operator's message", () -> said(chat).contains("儿童是否占床？"));
            ((EditText) ask.findViewById(R.id.muc_input_et)).setText("儿童不占床，总价6800元");
            Ui.tap(ask.findViewById(R.id.hu_muc_send_btn));
            Chat.until("the answer reaching the operator", () -> operator.heard.stream().anyMatch(b -> b.contains("儿童不占床，总价6800元")));
        }
        Chat.until("the answer kept", () -> backend.chat.rooms.get(601).records.stream()
                .anyMatch(r -> "agency01".equals(r.getString("username")) && r.toJSONString().contains("儿童不占床，总价6800元")));

        // the camera, another app, gets a content Uri that it may write the photo to
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Ui.tap(ask.findViewById(R.id.muc_add_btn));
        Ui.tap(ask.findViewById(R.id.table_camera));
        Intent capture = Ui.next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }
}
