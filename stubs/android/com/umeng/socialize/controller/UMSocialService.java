/*
 * Stand-in for the Umeng share SDK's share controller (a share service is not rebuilt).
 * It records what the app hands it: the content to share and each target it was posted to.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private final List<String> posted = new ArrayList<>();

    UMSocialService(String descriptor) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /** Records the post as "TARGET:content". */
    public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        posted.add(media + ":" + shareContent);
    }

    public List<String> getPosted() {
        return posted;
    }
}
