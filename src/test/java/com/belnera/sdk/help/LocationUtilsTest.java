/*
 * Checks LocationUtils.getLocation on a Robolectric device. A granted permission plus a last known
 * GPS fix must yield a start call, then the fix with its geocoded province, city and district. A
 * screen with no fix must show its failure text, and a refused permission must end in onError with
 * code -1. The AddressBook shadow replaces Geocoder for the whole class and answers whatever
 * addresses a test sets. recorder writes each callback into heard, so one string comparison checks
 * both the calls and their order.
 */
package com.belnera.sdk.help;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.gsl.wode.ui.activity.RegionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** LocationUtils reports the fix the device holds, with its address, or the reason there is none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationUtilsTest.AddressBook.class)
public class LocationUtilsTest {

    @Rule
    public final StandInRule standIns = new StandInRule();

    /**
     * JUnit builds a new test instance per test method, so heard starts empty in each test.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void reportsTheDevicesFixWithItsAddress() {
        grantLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        // addresses is a static field of the shadow, so what is set here is what every later
        // getFromLocation call returns until another assignment replaces it.
        AddressBook.addresses = Collections.singletonList(address);

        RegionActivity activity = Robolectric.buildActivity(RegionActivity.class).setup().get();
        LocationUtils.getLocation(activity, recorder());
        StandInRule.idle();
        // The recorder prints longitude before latitude, so the fix at latitude 30.2741, longitude
        // 120.1551 appears as 120.1551 30.2741.
        assertEquals("[start, 120.1551 30.2741 浙江省 杭州市 西湖区]", heard.toString());
    }

    @Test
    public void reportsNoFixOnTheScreenAndARefusedPermissionAsMinusOne() {
        grantLocation();
        RegionActivity activity = Robolectric.buildActivity(RegionActivity.class).setup().get();
        StandInRule.idle();
        // This test sets no last known location, and the region screen shows its failure text once
        // started.
        assertEquals("定位失败", ((TextView) activity.findViewById(R.id.tv_region)).getText().toString());

        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationUtils.getLocation(activity, recorder());
        StandInRule.idle();
        // RxPermissions asks through a fragment added under this tag; calling its result callback
        // directly answers the request without a system dialog.
        Fragment permissionAsker = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        permissionAsker.onRequestPermissionsResult(42, // the user refuses the system's dialog
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        StandInRule.idle();
        assertEquals("[error -1]", heard.toString());
    }

    private LocationUtils.OnLocationChanged recorder() {
        return new LocationUtils.OnLocationChanged() {
            public void locationStart() { heard.add("start"); }
            public void locationChanged(double longitude, double latitude, String province, String city, String district) {
                heard.add(longitude + " " + latitude + " " + province + " " + city + " " + district);
            }
            // Only the code is recorded, so the expected entry is "error -1" whatever reason text
            // comes with it.
            public void onError(int code, String reason) { heard.add("error " + code); }
        };
    }

    private static void grantLocation() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's geocoder: answers the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Empty by default, so a test that sets nothing gets no address from the geocoder.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets code that checks Geocoder.isPresent go on to
            // ask for an address.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the list as set.
            return addresses;
        }
    }
}
