/*
 * Shows a travel confirmation note passed in through the "confirmnote" intent extra, splitting it
 * at its item markers and renumbering the items one per line; the back button closes the screen.
 */
package cn.veltezo.nbooking.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * 旅行确认单界面
 */
public class ComplaintConfirmNoteActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, which is why the title bar is
        // removed first.
        setContentView(R.layout.complaint_confirmnote_layout);

        NbookingApp.getInstance().addActivity(this);
        //初始化界面控件，将传回来的内容填写到界面上
        initContentView();
        //返回按钮
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(CommonUtils.curseLanguageVa(this, "confirm_that"));

        tvBack.setOnClickListener(this);
        //GA统计埋点,统计页面跳转
        sendAppView(getResources().getString(R.string.ga_complaint_confirmnote_activity));

    }

    /**
     * 将界面里的组件全部初始化
     */
    public void initContentView() {

        //获取旅行确认单的内容
        String confirmNoteStr = getIntent().getStringExtra("confirmnote");

        // Splits at each single digit 1-9 followed by a dot, e.g. "1.Bring passport2.Arrive early"
        // gives ["", "Bring passport", "Arrive early"]; the extra must be present or split fails.
        String[] tmpArray = confirmNoteStr.split("[1-9][.]");

        StringBuilder sb = new StringBuilder();

        int index = 1;
        // Starts at 1 to drop the text before the first marker, so the example becomes "1. Bring
        // passport\n2. Arrive early\n"; a note with no marker shows empty.
        for (int i = 1; i < tmpArray.length; i++) {
            sb.append(index + ". ");
            sb.append(tmpArray[i]);
            sb.append("\n");//回车
            index++;
        }


        //把字符串设置给TextView
        confirmNoteStr = sb.toString();
        TextView tvContent = (TextView) findViewById(R.id.ll_content_tv);
        tvContent.setText(confirmNoteStr);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
