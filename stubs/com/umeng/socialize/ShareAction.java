// Stand-in for Umeng social share's ShareAction (com.umeng.socialize). Sharing is a service and is
// not rebuilt: share() sends nothing and records the share it was asked for in lastShare (platform
// and media), where a test or a run reads it.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    public static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMWeb media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public void share() {
        lastShare = this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }
}
