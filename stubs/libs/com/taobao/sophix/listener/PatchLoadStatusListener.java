// Stand-in for Aliyun Sophix's patch-load callback (Sophix is not on Maven Central).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
