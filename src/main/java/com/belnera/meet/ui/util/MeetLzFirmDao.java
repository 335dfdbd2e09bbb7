package com.belnera.meet.ui.util;

import android.text.TextUtils;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.google.common.collect.ArrayListMultimap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the ids of all firms below a given firm by walking a parent-to-children multimap depth
 * first.
 */
public class MeetLzFirmDao {
    private static final String TAG = "LzFirmDao";

    public ArrayListMultimap<String, String> getFirmListById(String firmId) {
        firmId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId;
        if (TextUtils.isEmpty(firmId)) {
        }
        ArrayListMultimap<String, String> firmMultimap = ArrayListMultimap.create();
        return firmMultimap;
    }

    //查询子节点
    public Set<String> getFirmIdListById(String firmId) {
        // The walk starts at firmId; firmId itself enters the result only if it appears as some
        // firm's child.
        ArrayListMultimap<String, String> firmIdMultimap = getFirmListById(firmId);
        Set<String> firmIdSet = new HashSet<>();
        recursionFirmId(firmIdMultimap, firmIdSet, firmId);
        return firmIdSet;
    }

    /**
     * Adds a node's children and then recurses into each one, with the Set merging repeats.
     * Example: A→[B,C] and B→[D] yields {B,C,D}. Guava returns an empty list for an absent key, so
     * leaves end the recursion. The map must be acyclic, because the Set does not stop revisits.
     */
    private void recursionFirmId(ArrayListMultimap<String, String> firmIdMultimap, Set<String> firmIdSet, String firmId) {
        List<String> firmIdList = firmIdMultimap.get(firmId);
        if (firmIdList != null && firmIdList.size() > 0) {
            firmIdSet.addAll(firmIdList);
            for (String cFirmId : firmIdList) {
                recursionFirmId(firmIdMultimap, firmIdSet, cFirmId);
            }
        }
    }

}
