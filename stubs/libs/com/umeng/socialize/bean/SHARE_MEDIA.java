// Stand-in for Umeng U-Share's platform enum (the real SDK is not on Maven Central).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博"),
    SMS("短信");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The platform's display name, or its constant name when {@code isZh} is false. */
    public String getsharestyle(boolean isZh) {
        return isZh ? showWord : name();
    }
}
