package cn.veltezo.nbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.veltezo.nbooking.constant.UrlConstant;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NbookingAppTest {

    /** The UrlConstant fields not built on DOMAIN. */
    private static final List<String> OTHER_HOSTS = Arrays.asList("XMPP_CLIENT_HOST", "switchAgency");

    @Test
    public void storedServerRewritesEveryUrlAtStart() throws Exception {
        // TestNbookingApp stored the backend under APP_SYS_INFO/DOMAIN before NbookingApp started.
        String domain = TestNbookingApp.backend().domain();
        assertEquals(domain, UrlConstant.DOMAIN);
        assertEquals(domain + "/user/login", UrlConstant.LOGIN_API);
        for (Field field : UrlConstant.class.getFields()) {
            String url = (String) field.get(null);
            assertTrue(field.getName() + " = " + url, url.startsWith(domain) || OTHER_HOSTS.contains(field.getName()));
        }
        // the H5 pages (NB_DOMAIN) are served by the same server, under /static
        assertEquals(domain + "/static/conference/index.html", UrlConstant.signIn);
    }
}
