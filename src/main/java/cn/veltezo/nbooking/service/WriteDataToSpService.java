/*
 * Background IntentService that, for every start intent, passes the Chinese and then the English
 * string XML resources to CommonUtils.XmlPullParserToXml, using the application instance as
 * context; the intent's contents are not read.
 */
package cn.veltezo.nbooking.service;

import android.app.IntentService;
import android.content.Intent;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

import java.io.IOException;

public class WriteDataToSpService extends IntentService {
    public static final String ACTION = "cn.veltezo.nbooking.service.InsertService";

    public WriteDataToSpService() {
        super("writedatatosp");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            CommonUtils.XmlPullParserToXml(NbookingApp.getInstance(), R.xml.cn_strings);
            CommonUtils.XmlPullParserToXml(NbookingApp.getInstance(), R.xml.en_strings);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
