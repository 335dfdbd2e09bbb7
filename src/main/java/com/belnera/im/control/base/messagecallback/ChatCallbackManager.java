/*
 * Singleton registry of nine listener lists, one ArrayList for each callback type. Components
 * register through an add method and unregister through the matching remove method. Each getter
 * returns the live list, not a copy, so anyone holding it sees later adds and removes. An add or
 * remove while that list is being walked with an iterator throws ConcurrentModificationException.
 * Every add and remove catches any exception and only prints its stack trace.
 */
package com.belnera.im.control.base.messagecallback;

import java.util.ArrayList;

/**
 * 会话相关回调管理类
 *
 * 约束: 1.凡是需要被回调的方法,注册监听的类必须实现相关回调接口;
 * 2.非自己注册的监听,在类销毁时请一定解除;
 */
public class ChatCallbackManager {

    private static ChatCallbackManager mInstance;

    /**
     * No method here reassigns these lists, so the null checks in add and remove always pass. Each
     * list keeps registration order.
     */
    private ArrayList<IMEffectOtherCallBack> mImEffectOtherCallBackList = new ArrayList<>(); //踢人下线回调列表
    private ArrayList<IMInternetStatusCallBack> mIMInternetStatusCallBackList = new ArrayList<>(); //监听网络状态的回调列表
    private ArrayList<IMMessageCallBack> mIMMessageCallBackList = new ArrayList<>(); //新消息回调列表
    private ArrayList<IMMessageStatusCallBack> mIMMessageStatusCallBackList = new ArrayList<>(); //消息发送、到达、 阅读回执的回调列表
    private ArrayList<IMRecentlyMessageCallBack> mIMRecentlyMessageCallBackList = new ArrayList<>(); //最近联系人页面的回调列表
    private ArrayList<IMMessageImgCallBack> mIMMessageImgCallBackList = new ArrayList<>(); //消息图片,录音回调列表
    private ArrayList<LoginIMCallBack> mLoginIMCallBackList = new ArrayList<>(); //登陆结果的回调列表
    private ArrayList<LogoutIMCallBack> mLogoutIMCallBackList = new ArrayList<>(); //退出登陆的回调列表
    private ArrayList<ClearCacheImgCallBack> mClearCacheImgCallBackList = new ArrayList<>(); //清除图片缓存的回调列表

    private ChatCallbackManager() {
    }

    /**
     * All registrations land in the one instance created here on first use.
     */
    public static ChatCallbackManager getInstance() {
        if (mInstance == null)
            mInstance = new ChatCallbackManager();
        return mInstance;
    }

    /**
     * 踢人下线
     */
    public ArrayList<IMEffectOtherCallBack> getmIMEffectOtherCallBack() {
        // The caller receives the same list object that add and remove change.
        return mImEffectOtherCallBackList;
    }

    public void addIMEffectOtherCallBack(IMEffectOtherCallBack mIMEffectOtherCallBack) {
        try {
            // contains compares with equals, so a listener equal to one already present is not
            // added again. A null is accepted and stored once, like any other value.
            if (mImEffectOtherCallBackList != null && !mImEffectOtherCallBackList.contains(mIMEffectOtherCallBack)) {
                mImEffectOtherCallBackList.add(mIMEffectOtherCallBack);
            }
        } catch (Exception e) {
            // The caller gets no signal that registration failed; the exception is only printed.
            e.printStackTrace();
        }
    }

    public boolean removeIMEffectOtherCallBack(IMEffectOtherCallBack mIMEffectOtherCallBack) {
        try {
            // Because add blocks duplicates, at most one entry matches, and remove(Object) drops
            // it and returns true.
            if (mImEffectOtherCallBackList != null && mImEffectOtherCallBackList.contains(mIMEffectOtherCallBack)) {
                return mImEffectOtherCallBackList.remove(mIMEffectOtherCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the listener was never registered or the removal threw.
        return false;
    }

    /**
     * 监听网络状态
     */
    public ArrayList<IMInternetStatusCallBack> getmIMInternetStatusCallBack() {
        // Both network methods take no data, so whoever walks this list decides which one to call.
        return mIMInternetStatusCallBackList;
    }

    public void addIMInternetStatusCallBack(IMInternetStatusCallBack mIMInternetStatusCallBack) {
        try {
            // Same duplicate rule: a listener already present by equals is left in its original
            // position.
            if (mIMInternetStatusCallBackList != null && !mIMInternetStatusCallBackList.contains(mIMInternetStatusCallBack)) {
                mIMInternetStatusCallBackList.add(mIMInternetStatusCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the same listener twice returns true, then false, with no exception.
     */
    public boolean removeIMInternetStatusCallBack(IMInternetStatusCallBack mIMInternetStatusCallBack) {
        try {
            if (mIMInternetStatusCallBackList != null && mIMInternetStatusCallBackList.contains(mIMInternetStatusCallBack)) {
                return mIMInternetStatusCallBackList.remove(mIMInternetStatusCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 新消息接收
     */
    public ArrayList<IMMessageCallBack> getmIMMessageCallBack() {
        // The message listeners here receive single MsgBean events and batched incoming lists.
        return mIMMessageCallBackList;
    }

    public void addIMMessageCallBack(IMMessageCallBack mIMMessageCallBack) {
        try {
            // Registration order is kept, so a listener added earlier comes first when the list is
            // walked in order.
            if (mIMMessageCallBackList != null && !mIMMessageCallBackList.contains(mIMMessageCallBack)) {
                mIMMessageCallBackList.add(mIMMessageCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean removeIMMessageCallBack(IMMessageCallBack mIMMessageCallBack) {
        try {
            if (mIMMessageCallBackList != null && mIMMessageCallBackList.contains(mIMMessageCallBack)) {
                return mIMMessageCallBackList.remove(mIMMessageCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 消息发送、到达、阅读回执
     */
    public ArrayList<IMMessageStatusCallBack> getmIMMessageStatusCallBack() {
        // Receipt listeners; this list is shared with every other caller of the getter.
        return mIMMessageStatusCallBackList;
    }

    public void addIMMessageStatusCallBack(IMMessageStatusCallBack mIMMessageStatusCallBack) {
        try {
            if (mIMMessageStatusCallBackList != null && !mIMMessageStatusCallBackList.contains(mIMMessageStatusCallBack)) {
                mIMMessageStatusCallBackList.add(mIMMessageStatusCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The singleton keeps a strong reference to each registered listener until it is removed here,
     * so an owner that never removes itself stays reachable.
     */
    public boolean removeIMMessageStatusCallBack(IMMessageStatusCallBack mIMMessageStatusCallBack) {
        try {
            if (mIMMessageStatusCallBackList != null && mIMMessageStatusCallBackList.contains(mIMMessageStatusCallBack)) {
                return mIMMessageStatusCallBackList.remove(mIMMessageStatusCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 最近联系人页面
     */
    public ArrayList<IMRecentlyMessageCallBack> getmIMRecentlyMessageCallBack() {
        // Recent-conversation listeners; the returned list is live, like the others.
        return mIMRecentlyMessageCallBackList;
    }

    public void addIMRecentlyMessageCallBack(IMRecentlyMessageCallBack mIMRecentlyMessageCallBack) {
        try {
            if (mIMRecentlyMessageCallBackList != null && !mIMRecentlyMessageCallBackList.contains(mIMRecentlyMessageCallBack)) {
                mIMRecentlyMessageCallBackList.add(mIMRecentlyMessageCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the listener is absent, so callers can call this in cleanup without
     * checking first.
     */
    public boolean removeIMRecentlyMessageCallBack(IMRecentlyMessageCallBack mIMRecentlyMessageCallBack) {
        try {
            if (mIMRecentlyMessageCallBackList != null && mIMRecentlyMessageCallBackList.contains(mIMRecentlyMessageCallBack)) {
                return mIMRecentlyMessageCallBackList.remove(mIMRecentlyMessageCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 消息图片,录音等
     */
    public ArrayList<IMMessageImgCallBack> getmIMMessageImgCallBack() {
        // Image and voice status listeners.
        return mIMMessageImgCallBackList;
    }

    public void addIMMessageImgCallBack(IMMessageImgCallBack mIMMessageImgCallBack) {
        try {
            // Duplicates are ignored the same way here: if contains finds an equal entry, nothing
            // changes.
            if (mIMMessageImgCallBackList != null && !mIMMessageImgCallBackList.contains(mIMMessageImgCallBack)) {
                mIMMessageImgCallBackList.add(mIMMessageImgCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean removeIMMessageImgCallBack(IMMessageImgCallBack mIMMessageImgCallBack) {
        try {
            if (mIMMessageImgCallBackList != null && mIMMessageImgCallBackList.contains(mIMMessageImgCallBack)) {
                return mIMMessageImgCallBackList.remove(mIMMessageImgCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 登陆
     */
    public ArrayList<LoginIMCallBack> getmLoginIMCallBack() {
        // Login result listeners; each entry stays until removeLoginIMCallBack drops it.
        return mLoginIMCallBackList;
    }

    public void addLoginIMCallBack(LoginIMCallBack mLoginIMCallBack) {
        try {
            // A listener that registers again before removing itself still appears only once.
            if (mLoginIMCallBackList != null && !mLoginIMCallBackList.contains(mLoginIMCallBack)) {
                mLoginIMCallBackList.add(mLoginIMCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean removeLoginIMCallBack(LoginIMCallBack mLoginIMCallBack) {
        try {
            if (mLoginIMCallBackList != null && mLoginIMCallBackList.contains(mLoginIMCallBack)) {
                return mLoginIMCallBackList.remove(mLoginIMCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 退出登陆
     */
    public ArrayList<LogoutIMCallBack> getmLogoutIMCallBack() {
        // Logout result listeners.
        return mLogoutIMCallBackList;
    }

    public void addLogoutIMCallBack(LogoutIMCallBack mLogoutIMCallBack) {
        try {
            if (mLogoutIMCallBackList != null && !mLogoutIMCallBackList.contains(mLogoutIMCallBack)) {
                mLogoutIMCallBackList.add(mLogoutIMCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal uses equals, so any object equal to the registered listener removes it.
     */
    public boolean removeLogoutIMCallBack(LogoutIMCallBack mLogoutIMCallBack) {
        try {
            if (mLogoutIMCallBackList != null && mLogoutIMCallBackList.contains(mLogoutIMCallBack)) {
                return mLogoutIMCallBackList.remove(mLogoutIMCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清除图片缓存
     */
    public ArrayList<ClearCacheImgCallBack> getmClearCacheImgCallBackList() {
        // Clear-cache listeners; unlike the other getters, this name keeps the List suffix.
        return mClearCacheImgCallBackList;
    }

    public void addClearCacheImgCallBack(ClearCacheImgCallBack mClearCacheImgCallBack) {
        try {
            if (mClearCacheImgCallBackList != null && !mClearCacheImgCallBackList.contains(mClearCacheImgCallBack)) {
                // Same contains-then-add check as the other lists.
                mClearCacheImgCallBackList.add(mClearCacheImgCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean removeClearCacheImgCallBack(ClearCacheImgCallBack mClearCacheImgCallBack) {
        try {
            if (mClearCacheImgCallBackList != null && mClearCacheImgCallBackList.contains(mClearCacheImgCallBack)) {
                return mClearCacheImgCallBackList.remove(mClearCacheImgCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
