// Stand-in for Umeng push's registration callback (the real AAR needs native code and a device push
// service).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
