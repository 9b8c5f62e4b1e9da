/*
 * Hashes the text with the salt appended using MD5 and returns the digest as lowercase hex.
 */
package cn.veltezo.nbooking.view.gesturesview;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 手势密码的MD5加密
 */
public class Md5Utils {

    /**
     * 文本加盐后做MD5，返回32位小写十六进制字符串
     */
    public String toMd5(String text, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest((text + salt).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so each of the 16
                // bytes gives exactly two hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
