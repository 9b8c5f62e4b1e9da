package cn.veltezo.nbooking.fragment.document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a chat document into localDirectory. While it runs the data goes to
 * code + "isDownloadingFile" + fileName (the in-progress marker), which is renamed to
 * code + fileName on success and deleted on failure.
 */
public class DownloadDoucment {
    private final String localDirectory;
    private final String code;
    private final String fileName;
    private final String url;

    public DownloadDoucment(String localDirectory, String code, String fileName, String url) {
        this.localDirectory = localDirectory;
        this.code = code;
        this.fileName = fileName;
        this.url = url;
    }

    /**
     * Call off the main thread. True once the finished file is in place.
     */
    public boolean downloadDocument() {
        File dir = new File(localDirectory);
        dir.mkdirs();
        File temp = new File(dir, code + "isDownloadingFile" + fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return temp.renameTo(new File(dir, code + fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            temp.delete();
        }
    }
}
