/*
 * Checks that ClusterOverlay groups nearby items into one marker whose count is the sum of theirs,
 * and regroups them when the camera zooms. markers copies the map's private marker list by
 * reflection. counts reads each marker's cluster object's private count field, so the assertions
 * see the grouping in marker order. Point is the minimal ClusterItem fed in.
 */
package com.belnera.sdk.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Markers close together at the map's scale are shown as one marker with their summed count. */
@RunWith(RobolectricTestRunner.class)
public class ClusterOverlayTest {

    @Test
    public void clustersByDistanceAndSplitsWhenZoomedIn() throws Exception {
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.25, 120.15), 10f));
        // The camera move is idled before the overlay is built, so the overlay starts at zoom 10
        // around the first point.
        ShadowLooper.idleMainLooper();
        ClusterOverlay<Point> overlay = new ClusterOverlay<>(map, Arrays.asList(
                new Point("330102", 30.2500, 120.1500, 3),
                new Point("330105", 30.2505, 120.1505, 2),   // ~70 m away
                new Point("330185", 30.6000, 120.5000, 4)),  // ~50 km away
                60, RuntimeEnvironment.getApplication());
        // At zoom 10 the two points about 70 m apart share one marker counting 3 + 2 = 5. The
        // point about 50 km off keeps its own marker with 4.
        assertEquals(Arrays.asList("5", "4"), counts(map));

        List<List<?>> tapped = new ArrayList<>();
        overlay.setOnClusterClickListener((marker, items) -> tapped.add(items));
        overlay.onMarkerClick(markers(map).get(0));
        // The first marker is the merged one, so its click reports the two items inside it.
        assertEquals(2, tapped.get(0).size());

        map.moveCamera(CameraUpdateFactory.zoomTo(19f));
        ShadowLooper.idleMainLooper();
        // At zoom 19 the 70 m gap is wide enough on screen to split the pair, giving three
        // markers, 3, 2 and 4, in input order.
        assertEquals(Arrays.asList("3", "2", "4"), counts(map));
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(AMap map) throws Exception {
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        // Copied into a new list so later changes to the map's markers do not alter what the test
        // iterates.
        return new ArrayList<>((List<Marker>) field.get(map));
    }

    private static List<String> counts(AMap map) throws Exception {
        List<String> counts = new ArrayList<>();
        for (Marker marker : markers(map)) {
            Object cluster = marker.getObject();
            Field count = cluster.getClass().getDeclaredField("count");
            count.setAccessible(true);
            counts.add(String.valueOf(count.get(cluster)));
        }
        return counts;
    }

    static class Point implements ClusterItem {
        final String region;
        final LatLng position;
        final int count;

        Point(String region, double lat, double lng, int count) {
            this.region = region;
            this.position = new LatLng(lat, lng);
            this.count = count;
        }

        public LatLng getPosition() { return position; }
        public String getTitle() { return region; }
        public int getCount() { return count; }
        public String regionId() { return region; }
    }
}
