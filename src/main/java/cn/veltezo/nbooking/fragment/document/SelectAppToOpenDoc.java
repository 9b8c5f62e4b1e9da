package cn.veltezo.nbooking.fragment.document;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CameraHelper;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a local document in whichever installed app handles its type.
 */
public class SelectAppToOpenDoc {

    /**
     * ACTION_VIEW of the file with the MIME type of its extension (any type when unknown). From
     * Android 7 the file goes as a content:// Uri of the app's FileProvider, with read permission.
     */
    public static Intent openFile(String filePath) {
        File file = new File(filePath);
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(CameraHelper.getUriForFile(NbookingApp.getInstance(), file), type != null ? type : "*/*");
        return intent;
    }
}
