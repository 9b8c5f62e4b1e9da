/*
 * Checks how VolleyHelper reads the server's JSON envelope: the success flag, the data object
 * handed on only on success, and the errorCode, msg and success fields. It runs on plain JUnit
 * without Robolectric.
 */
package cn.veltezo.nbooking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class VolleyHelperTest {

    @Test
    public void successReplyHandsOnItsData() {
        String reply = "{\"success\":true,\"data\":{\"msg\":\"ok\"}}";
        assertTrue(VolleyHelper.isSuccess(reply));
        assertEquals("{\"msg\":\"ok\"}", VolleyHelper.parseApiResult(reply));
    }

    @Test
    public void failedReplyDropsItsData() {
        String reply = "{\"success\":false,\"data\":{\"rows\":[1]}}";
        assertFalse(VolleyHelper.isSuccess(reply));
        // On failure the data object is dropped and "{}" is returned, even though data was
        // present.
        assertEquals("{}", VolleyHelper.parseApiResult(reply));
    }

    @Test(expected = NullPointerException.class)
    public void replyWithoutSuccessIsRejected() {
        // A reply with no success field throws rather than counting as a failure.
        VolleyHelper.isSuccess("{\"data\":{}}");
    }

    @Test
    public void resultCodeReadsTheEnvelopeAndMarksMissingFields() {
        HashMap<String, Object> code = VolleyHelper.parseApiResultCode(
                "{\"success\":false,\"errorCode\":1703104,\"msg\":\"expired\"}");
        assertEquals("1703104", code.get("errorCode"));
        assertEquals("expired", code.get("msg"));
        assertEquals(false, code.get("success"));

        HashMap<String, Object> empty = VolleyHelper.parseApiResultCode("{}");
        // A missing errorCode or msg comes back as the string "null", not Java null, while a
        // missing success is null; a numeric errorCode comes back as a string.
        assertEquals("null", empty.get("errorCode"));
        assertEquals("null", empty.get("msg"));
        assertNull(empty.get("success"));
    }
}
