package com.belnera.component.network.retrofit_rx.demo.bean;

import com.belnera.component.base.domain.BaseBean;

/**
 * 示例请求（获取系统配置）的结果
 */
public class DemoBean extends BaseBean {
    public String systemConfigVersion;
}
