// Stand-in for Umeng U-Share's UMusic share media (the real SDK is not on Maven Central).
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    private String mTargetUrl;

    public UMusic(String musicUrl) {
        super(musicUrl);
    }

    public void setmTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }
}
