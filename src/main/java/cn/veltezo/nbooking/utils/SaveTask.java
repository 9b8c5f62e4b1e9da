/*
 * Background task that inserts an image file into the MediaStore images collection. It then
 * broadcasts a media-scan request for the same path and shows the localized "r_saved" toast. It
 * expects the file path as the first parameter and the title as the second.
 */
package cn.veltezo.nbooking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.veltezo.nbooking.fragment.core.AsyncTask;

import java.io.FileNotFoundException;

public class SaveTask extends AsyncTask<String, Void, Void> {

    private Context mContext;
    /**
     * Set by doInBackground and read by onPostExecute to decide whether to show the toast.
     */
    private boolean mSaved;

    public SaveTask(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(String... params) {

        String url = params[0];
        // At least two parameters are required; fewer throws ArrayIndexOutOfBoundsException.
        String filename = params[1];

        try {
            if (filename == null) {
                // A null title is stored as an empty string.
                filename = "";
            }
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), url, filename, null);
        } catch (FileNotFoundException e) {
            // The failure is reported and printed, and no scan or toast follows.
            FabricHelper.logException(e);
            e.printStackTrace();
            return null;
        }
        // Sent only when the file could be read for the insert.
        mSaved = true;
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + url)));
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        // Shown only when the file could be read for the insert.
        if (!mSaved) {
            return;
        }
        Toast.makeText(mContext, CommonUtils.curseLanguageVa(mContext, "r_saved"), Toast.LENGTH_SHORT).show();
    }
}
