/*
 * Writes IM diagnostics through LogUtils under the fixed tag sxq. In debug builds, getOptionInfo
 * gathers connection settings into a Properties object and formats them as a framed block of key
 * lines padded to 28 columns.
 */
package com.belnera.im.Isolationlayer;

import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.logger.LogUtils;
import com.belnera.im.model.engine.ChatEngineConfig;
import com.belnera.im.utils.CommonUtil;

import java.util.Enumeration;
import java.util.Properties;

public class IMLogUtils {

    private static final String separator = "==============";
    private static final String lineSep = System.getProperty("line.separator", "\n");


    public static void myI(String content){
        LogUtils.myI("sxq",content);
    }

    public static void  getOptionInfo(String userID, boolean isEnable, boolean isAutoLogin){
        // Returning first skips all the lookups in non-debug builds.
        if (!IMUtils.isDebug())
            return;
		Properties optObj = createOptionsInfo(userID,isEnable,isAutoLogin);
        myI(dumpProperties(optObj, "开始连接mqtt服务器"));
    }

	private static Properties createOptionsInfo(String userID, boolean isEnable, boolean isAutoLogin) {

		Properties p = new Properties();

		// Properties is a Hashtable and rejects null values, so a null URL or device id throws.
		// The catch keeps the entries already added and drops the rest.
		try {

			p.put("msgServerURL", ChatEngineConfig.getInstance().getMsgServerUrl(userID));
			p.put("BaseURL", AppUrlManager.getInstance().getBaseUrl());
			p.put("userid", userID);
			// the token itself is never written to the log
			p.put("userpwd", AppTokenManager.getInstance().getAccessToken() == null ? "null" : "***");
			p.put("isAutologinEnable", isEnable);
			p.put("isAutoLogin", isAutoLogin);
			p.put("设备号", CommonUtil.getData());
			p.put("网络状态",IMUtils.netISAvailable());
			p.put("是否正在连接", ChatEngineConfig.getInstance().isConnecting());

		} catch (Exception exception) {
		}
		return p;
	}

	private static String dumpProperties(Properties props, String name)
    {

    	StringBuffer propStr = new StringBuffer();
    	// propertyNames follows hash order, so lines do not appear in the order they were put.
    	Enumeration<?> propsE = props.propertyNames();

    	propStr.append(lineSep + "============== " + name+" ==============" + lineSep);
    	while (propsE.hasMoreElements()) {
    		String key = (String) propsE.nextElement();
    		propStr.append(left(key, 28, ' ') + ":  " +props.get(key) +lineSep);
    	}
    	// The closing rule is three separators joined together.
    	propStr.append(separator + separator + separator  + lineSep);

    	return(propStr.toString());
    }
    
  private static String left(String s, int width, char fillChar) {

    	// Keys longer than the width are returned whole, not cut.
    	if (s.length() >= width)
    		return s;
    	StringBuffer sb = new StringBuffer(width);

    	sb.append(s);
    	// The loop runs width minus length times, so the key userid (6 characters) gets 22 spaces
    	// for a width of 28.
    	for (int i = width-s.length(); --i >= 0;)
    		sb.append(fillChar);

    	return sb.toString();
    }
}
