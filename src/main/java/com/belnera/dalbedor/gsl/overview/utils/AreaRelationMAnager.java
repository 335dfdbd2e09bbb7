/*
 * Indexes a flat list of MapDataBean records in one pass: each record is stored under its orgId,
 * and its orgId is grouped under its parentOrgId.
 */
package com.belnera.dalbedor.gsl.overview.utils;

import com.google.common.collect.ArrayListMultimap;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataBean;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaRelationMAnager {

    public void buildAreaRelationTree(ArrayList<MapDataBean> data){

        // Null or empty input returns at once without building either lookup.
        if (data == null || data.size() == 0) return;
        final int length = data.size();

        // parent id -> child ids
        ArrayListMultimap<String, String> superRelation = ArrayListMultimap.create();

        // id -> node
        HashMap<String, MapDataBean> relationAndNodeItem = new HashMap<>(length);

        for (MapDataBean item : data) {
            // The multimap keeps every child for a parent in insertion order and keeps duplicate
            // pairs, while the id map keeps only the last item for a repeated orgId.
            superRelation.put(item.parentOrgId, item.orgId);
            relationAndNodeItem.put(item.orgId, item);
        }
    }

}
