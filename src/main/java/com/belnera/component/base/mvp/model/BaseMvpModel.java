package com.belnera.component.base.mvp.model;

/**
 * MVP 数据层标记接口
 */
public interface BaseMvpModel {
}
