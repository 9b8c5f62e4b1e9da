/*
 * Reports and clears cache space. getCacheSize walks a directory tree recursively, sums the file
 * lengths and turns the total into a short size string. cleanExternalCache empties the external
 * cache directory depth-first.
 */
package cn.veltezo.nbooking.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Cache size and clearing for the settings page.
 */
public class DataCleanManager {

    /**
     * Deletes everything under the app's external cache directory, keeping the directory.
     */
    public static void cleanExternalCache(Context ctx) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(ctx.getExternalCacheDir());
        }
    }

    /**
     * Total size of dir for display: "0K", "12.5KB", "3.2MB", "1.1GB".
     */
    public static String getCacheSize(File dir) throws Exception {
        return formatSize(getFolderSize(dir));
    }

    /**
     * A null listing means the path is not a readable directory, so its own length is counted; an
     * empty directory gives an empty array and adds 0.
     */
    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first because a directory must be empty before delete can remove it.
            deleteContents(f);
            f.delete();
        }
    }

    private static String formatSize(long size) {
        // Example: 1536 bytes gives kb 1.5, shown as "1.5KB"; anything under 1024 bytes gives
        // "0K".
        double kb = size / 1024d;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return scale(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return scale(mb) + "MB";
        }
        return scale(mb / 1024) + "GB";
    }

    private static String scale(double value) {
        // Rounds half up to two places and drops trailing zeros, so 12.0 prints as "12" and 3.456
        // as "3.46".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
