package cn.veltezo.nbooking.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * Image loader: fetches and decodes off the main thread, with memory and disc caches, through
 * Universal-Image-Loader's shared ImageLoader.
 */
public class FinalBitmap {
    private static FinalBitmap instance;

    private final ImageLoader loader = ImageLoader.getInstance();

    private FinalBitmap(Context context) {
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shows uri in view once loaded, with the options' placeholder while loading, for an empty uri
     * and on failure.
     */
    public void display(ImageView view, String uri, DisplayImageOptions options) {
        loader.displayImage(uri, view, options);
    }

    /**
     * The disc-cache file of uri, or null while it is not cached.
     */
    public File getDiscCache(String uri) {
        return DiskCacheUtils.findInCache(uri, loader.getDiskCache());
    }
}
