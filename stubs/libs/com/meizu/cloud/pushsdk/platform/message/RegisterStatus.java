// Stand-in for Meizu Flyme push's registration status (not on Maven Central).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String code;
    private String pushId;

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + code + ", pushId=" + pushId + "}";
    }
}
