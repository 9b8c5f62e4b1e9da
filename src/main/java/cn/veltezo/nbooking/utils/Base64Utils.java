/*
 * Converts strings to and from Base64 over UTF-8 bytes with NO_WRAP, so encoded output has no line
 * breaks. Both methods return null instead of throwing if the charset is reported unsupported.
 */
package cn.veltezo.nbooking.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String encode(String input) {
        String encoded = null;
        try {
            // A null input throws NullPointerException from getBytes.
            encoded = Base64.encodeToString(input.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }
        return encoded;
    }

    @SuppressWarnings("unused")
    public static String decode(String input) {
        String decoded = null;
        try {
            decoded = new String(Base64.decode(input.getBytes("utf-8"), Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }
        return decoded;
    }
}
