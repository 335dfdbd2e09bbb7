/*
 * Holds the signed-in session's user, firm and system config, and pushes each value into the
 * shared BaseApplication, AppTokenManager and AppUrlManager singletons as it is set. The
 * constructor rebuilds that state from what AppSpUtils has stored. cleanApplicationConfigInfo
 * resets it by passing null to each setter, which makes them write fallback values ("-1" or "") or
 * clear the managers. isLogined reads the managers back, so a login counts only when both tokens
 * and a user id are present.
 */
package com.dalbedor.baseinfo.appinfo;

import android.text.TextUtils;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.CocPermissionBean;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.LzUserInfoEntity;
import com.dalbedor.baseinfo.database.entity.SystemConfigBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.appmanager.AppUrlManager;

public class ApplicationConfigInfo {

    private SystemConfigBean systemConfigBean;
    private LzUserInfoEntity userInfo;
    private FirmBean firmBean;


    public FirmBean getFirmBean( ) {
        return firmBean;
    }

    /**
     * Keeps BaseApplication's firm id in step with the field; with no firm, both it and getFirmId
     * report "-1".
     */
    public void setFirmBean( FirmBean firmBean ) {
        this.firmBean = firmBean;
        if (firmBean != null){
            BaseApplication.getInstance().setFirmId("" + firmBean.orgId);
        }else {
            BaseApplication.getInstance().setFirmId("-1");
        }
    }

    public String getFirmId(  ) {
        return firmBean != null ? firmBean.orgId : "-1";
    }

    public String getIcon( ){
        return firmBean != null ? firmBean.logo : "";
    }

    /**
     * Empty rather than null when no user is set.
     */
    public String getUserId() {
        return userInfo != null ? userInfo.getUserId() : "";
    }

    public int getScaleLevel() {
        return 0;
    }

    private CocPermissionBean cocPermissionBean;

    /**
     * Built lazily on the first call and then cached, so after that call it is never null. Later
     * changes to the firm or user do not replace it, because no code here resets the field.
     */
    public CocPermissionBean getCocPermissionBean(){
        if (cocPermissionBean == null){
            if (firmBean != null && userInfo != null) {
                String cocPermissionKey = "cocPermission" + firmBean.orgId + userInfo.getUserId();
            }
            if (cocPermissionBean == null){
                cocPermissionBean = new CocPermissionBean();
            }
        }
        return cocPermissionBean;
    }

    /**
     * 根据当前设置的档次返回字体缩放的级别
     */
    @Deprecated
    private float getFontScaleSize() {
        // getScaleLevel always returns 0, so this resolves to 0. Otherwise levels 2, 3 and 4 would
        // map to 3, 5 and 5.
        int scaleLevel = getScaleLevel();
        switch (scaleLevel) {
            case -1:
                return -1;//跟随系统字体大小
            case 0:
                return 0;//标准大小
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 5;
        }
        return 0;
    }

    /**
     * Restores the session from storage in a fixed order: user, then the temporary file URL from
     * the stored system config, then tokens, then firm.
     */
    public ApplicationConfigInfo() {
        setUserInfo(AppSpUtils.getUserInfo());
         setTempFileBaseUrl();
        setTokenInfo(AppSpUtils.getToken());
        FirmBean firm = AppSpUtils.getFirmInfo();
        setFirmBean(firm);
    }

    /**
     * Acts only when a user is stored and the stored config has a non-empty systemConfigVersion.
     * Once a user exists, it also overwrites the systemConfigBean field with the stored config,
     * even if that config is null.
     */
    private void setTempFileBaseUrl(){
        LzUserInfoEntity userInfoEntity = AppSpUtils.getUserInfo();
        if(userInfoEntity == null){
            return;
        }
        systemConfigBean = AppSpUtils.getSystemConfig();
        if(systemConfigBean == null || TextUtils.isEmpty(systemConfigBean.systemConfigVersion)){
            return;
        }
        SystemConfigBean.ProxyConfigBean proxyConfigBean = systemConfigBean.proxyConfig;
        if(proxyConfigBean != null){
            AppUrlManager.getInstance().setTempFileBaseUrl(proxyConfigBean.fileServer);
        }
    }



    /**
     * Non-empty httpServer and fileServer values replace the base URLs. The temporary file URL is
     * taken from fileServer even when that is empty.
     */
    public void setSystemConfigBean(SystemConfigBean systemConfigBean) {
        this.systemConfigBean = systemConfigBean;
        if(systemConfigBean != null){
            SystemConfigBean.ProxyConfigBean proxyConfigBean = systemConfigBean.proxyConfig;
            if(proxyConfigBean != null){
                String baseUrl = proxyConfigBean.httpServer;
                if(!TextUtils.isEmpty(baseUrl)){
                    AppUrlManager.getInstance().setBaseUrl(baseUrl);
                }
                String fileBaseUrl = proxyConfigBean.fileServer;
                if(!TextUtils.isEmpty(fileBaseUrl)){
                    AppUrlManager.getInstance().setFileBaseUrl(fileBaseUrl);
                }
                AppUrlManager.getInstance().setTempFileBaseUrl(proxyConfigBean.fileServer);
            }
        }else{
            // After the URLs are cleared, the temporary file URL is restored from stored config.
            // That call can load the stored config into the field, so the field is set back to
            // null afterwards.
            AppUrlManager.getInstance().cleanInfo();
            setTempFileBaseUrl();
            this.systemConfigBean = null;
        }
    }

    /**
     * Copies the access token, refresh token and expiry into AppTokenManager; a null argument
     * clears all of them.
     */
    public void setTokenInfo(UserInfoBean.TokenBean tokenInfo) {
        if (tokenInfo != null) {
            AppTokenManager appTokenManager = AppTokenManager.getInstance();
            appTokenManager.setAccessToken(tokenInfo.getAccessToken());
            appTokenManager.setRefreshToken(tokenInfo.getRefreshToken());
            appTokenManager.setExpireTime(tokenInfo.getExpire());


        } else {
            AppTokenManager.getInstance().cleanInfo();
        }
    }

    public void setUserInfo(LzUserInfoEntity userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            // An empty user id leaves the id already held by BaseApplication unchanged, while the
            // portrait is still overwritten.
            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                BaseApplication.getInstance().setUserId(userInfo.getUserId());
            }
            BaseApplication.getInstance().setPortrait(userInfo.getPortrait());

        } else {
            BaseApplication.getInstance().setUserId("-1");
            BaseApplication.getInstance().setPortrait("");

        }

    }

    public boolean isLogined() {
        boolean isAccess = !TextUtils.isEmpty(AppTokenManager.getInstance().getAccessToken());
        boolean isRefresh = !TextUtils.isEmpty(AppTokenManager.getInstance().getRefreshToken());
        // The user id is read through BaseInfoApplication's shared config instance, not through
        // this object.
        boolean userid = !TextUtils.isEmpty(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId());
        return isAccess && isRefresh && userid;
    }

    public void cleanApplicationConfigInfo() {
        setUserInfo(null);
        setTokenInfo(null);
        setSystemConfigBean(null);
        setFirmBean( null );

    }

    public SystemConfigBean getSystemConfigBean() {
        return systemConfigBean;
    }

    public LzUserInfoEntity getUserInfo() {
        return userInfo;
    }


}
