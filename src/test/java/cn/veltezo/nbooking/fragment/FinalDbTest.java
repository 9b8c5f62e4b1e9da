/*
 * Saves NoticeRead marks through FinalDb into the Robolectric app's database. It then looks them
 * up with the same where clause the read-marking code builds, checking that a match needs both the
 * notice id and the login name. It also checks that each save gets its own id.
 */
package cn.veltezo.nbooking.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.veltezo.nbooking.model.db.NoticeRead;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalDbTest {

    /** The condition NotificationListActivity and NoticeListAdapter write. */
    private static String readBy(int noticeId, String loginName) {
        // Embedded double quotes are doubled so the name stays inside one quoted literal; for
        // example, a"b is written as "a""b".
        return "noticeid=" + noticeId + " and loginname=\"" + loginName.replace("\"", "\"\"") + "\"";
    }

    @Test
    public void readMarkIsFoundForItsNoticeAndUserOnly() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        // A login name holding double quotes exercises the escaping in readBy.
        String user = "li \"lei\"";
        NoticeRead read = new NoticeRead();
        read.setNoticeid(9001);
        read.setLoginname(user);
        read.setAddtime(new Date(1500000000000L));
        // The test expects save to assign the id that is checked non-null below.
        db.save(read);

        List<NoticeRead> found = db.findAllByWhere(NoticeRead.class, readBy(9001, user));
        assertEquals(1, found.size());
        assertNotNull(found.get(0).getId());
        assertEquals(Integer.valueOf(9001), found.get(0).getNoticeid());
        assertEquals(user, found.get(0).getLoginname());
        // The stored time must come back as an equal Date, to the millisecond.
        assertEquals(new Date(1500000000000L), found.get(0).getAddtime());

        // A mismatch in either column alone must find nothing.
        assertTrue(db.findAllByWhere(NoticeRead.class, readBy(9001, "han mei")).isEmpty());
        assertTrue(db.findAllByWhere(NoticeRead.class, readBy(9002, user)).isEmpty());

        NoticeRead other = new NoticeRead();
        other.setNoticeid(9002);
        other.setLoginname(user);
        db.save(other);
        // A second mark for the same user but another notice must get a different id.
        assertNotEquals(found.get(0).getId(), db.findAllByWhere(NoticeRead.class, readBy(9002, user)).get(0).getId());
    }
}
