/*
 * Presenter base holding one view between attachView and detachView; getBaseMvpView returns null
 * outside that span, so subclasses must check it.
 */
package com.belnera.component.base.mvp.presenter;

import com.belnera.component.base.mvp.view.BaseMvpView;

/**
 * MVP 业务层基类，持有视图
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {

    private V baseMvpView;

    public void attachView(V view) {
        this.baseMvpView = view;
    }

    public void detachView() {
        this.baseMvpView = null;
    }

    protected V getBaseMvpView() {
        return baseMvpView;
    }
}
