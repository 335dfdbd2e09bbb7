package com.belnera.impush.base;

import java.util.HashMap;

/**
 * Set through BasePush.init. Receivers invoke onGetToken from vendor callbacks, possibly more than
 * once for one device.
 */
public interface PushManagerCallBack {

	/**
	 * 获取到token后的回调
	 *
	 * @param token
	 */
	public void onGetToken(String token);

	/**
	 * 获取到推送消息的回调
	 * <p/>
	 * map中数据包含有title和content
	 *
	 * @param map
	 */
	public void onGetPushMsg(HashMap<String, String> map);
}
