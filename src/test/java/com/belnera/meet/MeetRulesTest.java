/*
 * Pins how TreeOrgUtils.getLevel ranks sub-orgs. It follows numeric parentFirmId values through a
 * map of loaded orgs keyed by firmId.
 */
package com.belnera.meet;

import com.belnera.meet.net.meet.bean.SubOrgBean;
import com.belnera.meet.ui.util.TreeOrgUtils;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Rules the meeting screens rest on: the sub-org tree's depth. */
public class MeetRulesTest extends MeetTestBase {

    private static SubOrgBean org(String id, long parent) {
        SubOrgBean bean = new SubOrgBean();
        bean.firmId = id;
        bean.parentFirmId = parent;
        return bean;
    }

    @Test
    public void subOrgDepthFollowsTheNumericParentIds() {
        HashMap<String, SubOrgBean> loaded = new HashMap<>();
        SubOrgBean child = org("1002", 1001);
        SubOrgBean grandChild = org("1003", 1002);
        SubOrgBean greatGrandChild = org("1004", 1003);
        loaded.put("1002", child);
        loaded.put("1003", grandChild);
        loaded.put("1004", greatGrandChild);
        // Parent 1001 is not in the map, so 1002 sits at level 0. 1003's parent 1002 is in the
        // map, giving 1, and 1004 climbs two loaded parents to reach 2.
        assertEquals(0, TreeOrgUtils.getLevel(child, loaded));
        assertEquals(1, TreeOrgUtils.getLevel(grandChild, loaded));
        assertEquals(2, TreeOrgUtils.getLevel(greatGrandChild, loaded));
    }
}
