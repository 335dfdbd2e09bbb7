/*
 * Static permission checks that answer either through a return value or through a callback.
 * meetIsClick, MeetSubPermission and MeetMainPermission return true unconditionally, and
 * MeetBranchPermission forwards MeetSubPermission's answer. MemberBranchPermission grants access
 * only when the org has at least one descendant firm id in the lookup obtained through
 * MeetDataBaseUtils.
 */
package com.belnera.meet.ui.util;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import java.util.Set;

public class MeetBranchPermissionUtils {
    public interface PermissionShowCallBack {
        void isHasPermissionType(int type);
    }

    public static void MeetPermission(final AppCompatActivity context, long orgId, PermissionShowCallBack callBack) {
    }


    public interface PermissionCallBack {
        void isHasPermission(boolean isHasPermission);
    }

    /**
     * 是否允许点击不同的item
     */
    public static boolean meetIsClick(String firmId) {
        // firmId is ignored, so every item is allowed.
        return true;

    }

    public static boolean MeetSubPermission() {
        return true;
    }

    public static boolean MeetMainPermission() {
        return true;
    }

    /**
     * Answers the callback with the branch (sub-org) permission.
     */
    public static void MeetBranchPermission(AppCompatActivity context, String orgId, MeetBranchPermissionUtils.PermissionCallBack callBack) {
        callBack.isHasPermission(MeetSubPermission());
    }

    public static void MemberBranchPermission(AppCompatActivity context, String orgId, MeetBranchPermissionUtils.PermissionCallBack callBack) {
        // A null or empty orgId is refused before any lookup is made.
        if (TextUtils.isEmpty(orgId)) {
            callBack.isHasPermission(false);
            return;
        }
        // Collects every descendant id of orgId; a null or empty result means permission is
        // refused.
        Set<String> firmIdListById = MeetDataBaseUtils.getLzFirmDao().getFirmIdListById(orgId);
        if (firmIdListById != null && !firmIdListById.isEmpty()) {//排除无归属的子企业
            callBack.isHasPermission(true);
        } else {
            callBack.isHasPermission(false);
        }
    }
}
