package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 会员性别比例
 */
public class CategroyListBean extends BaseBean {

    /**
     * memberCount : 3
     * name : 男
     * percent : 50.0
     * value : 1
     */
    public ArrayList<CategoryBean> ctn;// 结果
}
