// Stand-in for AMap's CameraUpdate (the AMap 3D map SDK needs its native GL renderer): a camera move
// made by CameraUpdateFactory and carried out by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        /** The camera after the move, for a map view of the given size in pixels (0 if not laid out). */
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
