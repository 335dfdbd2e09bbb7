package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 各行业企业注册类型
 */
public class RgistTypeIndustryListBean extends BaseBean {

    /**
     * memberCount : 1
     * name : 个体工商户
     * percent : 0.6
     * value : 1
     */
    public ArrayList<RgistTypeIndustryBean> ctn;// 结果
}
