package com.belnera.component.base.mvp.view;

/**
 * MVP 视图层标记接口
 */
public interface BaseMvpView {
}
