// Stand-in for Umeng U-Share's UMWeb share media (the real SDK is not on Maven Central).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
