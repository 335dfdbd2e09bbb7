/*
 * Works out an organisation node's depth by walking parentFirmId links through a map keyed by id
 * strings.
 */
package com.belnera.meet.ui.util;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.meet.net.meet.bean.SubOrgBean;

import java.util.HashMap;

public class TreeOrgUtils {
    /**
     * Direct children of the configured firm are level 0, and each further hop adds 1. If B's
     * parent is A and A's parent is the firm, B is 0 + 1 = 1. A parent missing from the map stops
     * the walk at 0.
     */
    public static int getLevel(SubOrgBean treePoint, HashMap<String, SubOrgBean> _sourceDataMap) {
        int result = 0;
        if (BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId
                .equals(String.valueOf(treePoint.parentFirmId))) {
            return 0;
        } else {
            SubOrgBean parent = getTreePoint(treePoint.parentFirmId, _sourceDataMap);
            if (parent == null) {
                return 0;
            }
            result = getLevel(parent, _sourceDataMap);
        }
        return result + 1;
    }

    public static SubOrgBean getTreePoint(long id, HashMap<String, SubOrgBean> _sourceDataMap) {
        if (_sourceDataMap.containsKey(String.valueOf(id))) {
            return _sourceDataMap.get(String.valueOf(id));
        }
        return null;
    }
}
