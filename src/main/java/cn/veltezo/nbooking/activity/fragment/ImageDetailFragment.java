/*
 * Shows one product image in a zoomable TouchImageView with its caption and lets the user save it.
 * newInstance stores the image URL and caption in the arguments, onCreate reads them back,
 * onAttach keeps the activity context, and onActivityCreated creates the FinalBitmap and starts
 * loading the image. Long-pressing the image opens a context menu that offers saving only when the
 * image already has a disk cache file; saving runs a SaveTask with that file path and the caption.
 * A single tap finishes the host activity.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.fragment.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SaveTask;
import cn.veltezo.nbooking.view.TouchImageView;

import java.io.File;

/**
 * 产品图片放大图片及可以保存功能的显示控件
 * this is image detail fragment on the Android Platform. This class used mainly to show ImageView in clear.<br>
 */
public class ImageDetailFragment extends Fragment{
    
    /**
     *定义控件 
     */
    private TouchImageView imageview;
    /**
     * 显示图片介绍
     */
    private TextView id_image_desc;
    
    /**
     * 图片缓存文件路径
     */
    private String imagePath;
    
    /**
     * 图片地址
     */
    private String imageData;
    
    /**
     * 图片说明
     */
    private String noteData;
    
    /**
     * 上下文
     */
    private Context mContext;
    
    /**
     * FinalBitmap
     */
    private FinalBitmap finalBitmap;
    
    /**
     * 页面初始化调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in newInstance; a fragment created without arguments
        // throws here because getArguments returns null.
        imageData = getArguments().getString("ImageData");
        noteData = getArguments().getString("notesData");
    }
    
    /**
     * 上下文
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for FinalBitmap.create and SaveTask, which both run after attach.
        mContext = activity;
    }
    
    /**
     * 显示布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.gallery_item, container, false);
        id_image_desc = (TextView) v.findViewById(R.id.id_image_desc);
        imageview = (TouchImageView) v.findViewById(R.id.id_image_detail);
        
        imageview.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        
        imageview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // finalBitmap is created in onActivityCreated, which runs before the view can be
                // long-pressed; when there is no cache file for the URL yet, no items are added
                // and the menu stays empty.
                File imageCacheFile = finalBitmap.getDiscCache(imageData);
                
                if (imageCacheFile != null) {
                    // Stored in the field so the save item's listener reads the path found when
                    // the menu was built.
                    imagePath = imageCacheFile.getAbsolutePath();
                    menu.add(Menu.NONE, 0, Menu.NONE, CommonUtils.curseLanguageVa(getActivity(), "r_save"))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The cached file path and the caption are passed to SaveTask, which
                            // runs as an AsyncTask off this click.
                            new SaveTask(mContext).execute(imagePath, noteData);
                            return true;
                        }
                    });
                    menu.add(Menu.NONE, 1, Menu.NONE, CommonUtils.curseLanguageVa(getActivity(), "r_cancel"))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Cancel only consumes the click; the menu closes without any other
                            // action.
                            return true;
                        }
                    });
                }
                
            }
        });
        
        return v;
    }
    
    /**
     * Activity初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        finalBitmap = FinalBitmap.create(mContext);
        // The placeholder drawable is shown while loading, for an empty URL and on failure; disk
        // caching is on, and the save menu appears only once getDiscCache returns a file for this
        // URL.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) 
                .cacheOnDisc(true)
                .showStubImage(R.drawable.detail_placehold)
                .showImageForEmptyUri(R.drawable.detail_placehold)
                .showImageOnFail(R.drawable.detail_placehold)
                .build();
        finalBitmap.display(imageview, imageData, options);
        id_image_desc.setText(noteData);
    }
    
    /**
     * 对应引用的碎片活动调用这个函数
     * @param imageUrl     图片URL
     * @param noteText     图片说明
     * @return             ImageDetailFragment
     */
    public static Fragment newInstance(String imageUrl, String noteText) {
        // Values go into the arguments Bundle rather than a constructor because arguments are
        // restored when the system recreates the fragment, and onCreate reads them from there.
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("ImageData", imageUrl);
        args.putString("notesData", noteText);
        f.setArguments(args);
        return f;
    }
   
}
