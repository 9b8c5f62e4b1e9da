/*
 * Splits a multipart/form-data body at the boundary from its Content-Type into parts keyed by each
 * part's name attribute. Other part headers are not read, and a repeated name keeps its last part.
 */
package cn.veltezo.nbooking.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a multipart/form-data body (the app's uploads) into its named parts.
 */
class Multipart {

    static class Part {
        final byte[] bytes;

        Part(byte[] bytes) {
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    static Map<String, Part> parse(String type, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        int at = type.indexOf("boundary=");
        if (at < 0 || body == null) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] value = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(name, new Part(value));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
