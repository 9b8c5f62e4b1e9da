/*
 * Shows one image full screen from the "image_url" extra and loads it through FinalBitmap with a
 * placeholder for empty, loading or failed images. A tap closes the screen. A long press opens a
 * one-item "save" dialog, which copies the disc-cached file through SaveTask under the
 * "image_name" extra.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.dependency.dialogplus.DialogPlus;
import cn.veltezo.nbooking.dependency.dialogplus.ListHolder;
import cn.veltezo.nbooking.dependency.dialogplus.OnItemClickListener;
import cn.veltezo.nbooking.fragment.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SaveTask;

import java.io.File;

public class ShowLargeImageActivity extends FragmentActivity {
    private ImageView mImageView;
    private TextView mImageDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("image_url");
        final String name = getIntent().getStringExtra("image_name");
        Log.d("ShowLargeImage", "name = " + name);
        setContentView(R.layout.gallery_item);
        mImageView = (ImageView) findViewById(R.id.id_image_detail);
        mImageDesc = (TextView) findViewById(R.id.id_image_desc);
        mImageDesc.setVisibility(View.GONE);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLargeImageActivity.this.finish();
            }
        });

        final FinalBitmap finalBitmap = FinalBitmap.create(this);
        // Disc caching matters here, because the save action works only on the cached file and
        // never downloads again.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.detail_placehold)
                .showImageForEmptyUri(R.drawable.detail_placehold)
                .showImageOnFail(R.drawable.detail_placehold).build();
        finalBitmap.display(mImageView, url, defaultOptions);


        // Built once and shared by every long-press dialog. The dialog has a single item, so
        // position is ignored.
        final OnItemClickListener dialogOnItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialogPlus, Object item, View view, int position) {
                File file = finalBitmap.getDiscCache(url);
                // If the image never reached the disc cache, for example because loading failed,
                // nothing is saved, and the dialog still closes.
                if(file != null && file.exists()) {
                    SaveTask task = new SaveTask(ShowLargeImageActivity.this);
                    // SaveTask takes the cached file's path and the display name as its two string
                    // arguments.
                    task.execute(file.getAbsolutePath(), name);
                }
                dialogPlus.dismiss();
            }
        };
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogPlus.Builder builder = new DialogPlus.Builder(ShowLargeImageActivity.this)
                        .setContentHolder(new ListHolder())
                        .setGravity(DialogPlus.Gravity.CENTER)
                        .setCancelable(true);

               String[] data = {CommonUtils.curseLanguageVa(ShowLargeImageActivity.this,
                                "r_save")};

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShowLargeImageActivity.this,
                        R.layout.simple_list_item, R.id.tv_title, data);


                builder.setAdapter(adapter)
                        .setInAnimation(R.anim.popup_window_in_center)
                        .setOutAnimation(R.anim.popup_window_out_center)
                        .setOnItemClickListener(dialogOnItemClickListener)
                        .create().show();
                // Returning true consumes the long press, so it does not also trigger the
                // tap-to-close listener.
                return true;
            }
        });
    }
}
