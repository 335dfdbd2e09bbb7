/*
 * Groups server-delivered configuration into client update settings, custom H5 entry points and
 * proxy server addresses, plus a version string for the whole set.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

public class SystemConfigBean extends BaseBean {
    public ClientConfigBean clientConfig;
    public CustomConfigBean customConfig;
    public ProxyConfigBean proxyConfig;
    public String systemConfigVersion;//跟后台配置相关

    /**
     * ClientConfigBean is an inner class, not static, so an instance can only be created through
     * an enclosing SystemConfigBean; ProxyConfigBean below is the same.
     */
    public class ClientConfigBean extends BaseBean {
        public String liveUpdateUrl;//Android生产环境下载统地址
        public String liveHWUpdateUrl;//Android华为生产环境下载统地址
        public String yybUpdateUrl;//Android应用宝生产环境下载统地址
        /**
         * Version numbers are kept as Strings, so ordering them needs parsing rather than plain
         * string comparison, because "10" sorts before "9" as text.
         */
        public String supportedAndrVersion;//当前支持的Android最低版本号
        public String supportedHWVersion;//当前支持的Android华为最低版本号
        public String hotfixVersion;//当前修复版本号
        public String latestAndrVersion;//服务端目前发布的最新Android版本号
        public String latestHWVersion;//服务端目前发布的最新Android华为版本号
        public String latestAndrVersionTips;//服务端目前发布的最新Android版本更新提示
    }

    /**
     * CustomConfigBean is static, so it can be created on its own without an outer instance.
     */
    public static class CustomConfigBean extends BaseBean {
        public String H5webEntry;//H5页面入口
        public String isImproveInformation;//是否入驻完善页面,0-不完善，1-跳转数字名片
        public String proxyVersion;//接口代理版本号
        public String redirectUri;//重定向地址
        public String memberInfoEntry;//数字名片H5页面
        public String feedback;//反馈页面H5地址
        public String documentdetail;//流程审批H5页面
        public String richtextdetail;//超级链接H5页面
        public String gslrichtextdetail;//上级单位超级链接，查看上级下级单位 1格式：APP://home?webView=" + 所需参数
        public String noticeDetail;//通知详情链接，首页服务列表接口中的监督管理展示样式查看更多中的第一条的链接
        public String meetInfoEntry;//会议信息
        public String meetingSignIn;//会议签到
        public String abbreviationUrl;//全称简称管理
        public String login_h5_url;//启动页地址
    }

    public class ProxyConfigBean extends BaseBean {
        public String httpServer;//网关域名地址
        public String imServer;//IM服务器
        public String fileServer;//文件服务器
    }
}
