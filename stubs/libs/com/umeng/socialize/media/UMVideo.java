// Stand-in for Umeng U-Share's UMVideo share media (the real SDK is not on Maven Central).
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
