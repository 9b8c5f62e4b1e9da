package cn.veltezo.nbooking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class CameraHelper {

    private static final int MAX_BITMAP_KB = 100;
    private static final int MAX_RATIO_WIDTH = 480;
    private static final int MAX_RATIO_HEIGHT = 800;

    /**
     * Always points at Pictures/temp.jpg under external storage, so each capture overwrites the
     * last. Returns null if the storage root cannot be created.
     */
    public static Uri getOutputMediaFileUri(Context context) {
        File mediaStorage = null;
        try {
            mediaStorage = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
            // Create the storage directory if it does not exist
            if (!mediaStorage.exists()) {
                if (!mediaStorage.mkdirs()) {
                    return null;
                }
            }
            mediaStorage = new File(mediaStorage.getPath() + File.separator + "Pictures/temp.jpg");
            String filePath = mediaStorage.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getUriForFile(context, mediaStorage);
    }

    /**
     * The Uri another app is handed for file: from Android 7, where a file Uri throws, a
     * content:// Uri of the app's FileProvider (res/xml/file_paths.xml names the folders it
     * serves); before that, the file Uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Returns null when the URI cannot be opened or decoded; every exception is swallowed.
     */
    public static Bitmap getBitmapFormUri(Context ac, Uri uri) {
        Bitmap bitmap = null;
        try (InputStream input = ac.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            onlyBoundsOptions.inDither = true;//optional
            onlyBoundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;//optional
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            int originalWidth = onlyBoundsOptions.outWidth;
            int originalHeight = onlyBoundsOptions.outHeight;
            // Bounds of -1 mean the stream was not a decodable image.
            if ((originalWidth == -1) || (originalHeight == -1))
                return null;
            //图片分辨率以480x800为标准
            float hh = MAX_RATIO_HEIGHT;//这里设置高度为800f
            float ww = MAX_RATIO_WIDTH;//这里设置宽度为480f
            //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
            int be = 1;//be=1表示不缩放
            // Only the longer side is tested. For 2000x1200, be = (int)(2000/480) = 4. Square
            // images are scaled by width.
            if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
                be = (int) (originalWidth / ww);
            } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
                be = (int) (originalHeight / hh);
            }
            if (be <= 0)
                be = 1;
            //比例压缩
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = be;//设置缩放比例
            bitmapOptions.inDither = true;//optional
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;//optional
            // 读取尺寸时已消耗了第一个流，需重新打开
            try (InputStream imageInput = ac.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(imageInput, null, bitmapOptions);
            }
        } catch (Exception ignored) {
        }
        if (bitmap == null)
            return null;
        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 质量压缩
     */
    private static Bitmap compressImage(Bitmap image) {
        if (image == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//字节数组输出流
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 （100表示不压缩，0表示压缩到最小）
        //循环判断如果压缩后图片还是大于100kb,则压缩
        int options = 100;
        // Stops once the JPEG is 100 KB or less, or once quality reaches 0. At that point the
        // result can still exceed 100 KB.
        while (baos.toByteArray().length / 1024 > MAX_BITMAP_KB) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10
            if (options <= 0)
                break;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//字节数组输入流
        // Decoding the JPEG bytes keeps the pixel size but carries the compression loss.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//从ByteArrayInputStream解码压缩后的数据
        return bitmap;
    }

}
