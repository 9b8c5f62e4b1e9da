package cn.veltezo.nbooking.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat callback entry
 */
public class WXEntryActivity extends WXCallbackActivity {
}
