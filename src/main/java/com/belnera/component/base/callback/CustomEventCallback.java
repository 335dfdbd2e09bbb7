package com.belnera.component.base.callback;

/**
 * 事件回调基类，AppEventCallbackManager 按具体类型分发
 */
public class CustomEventCallback {
}
