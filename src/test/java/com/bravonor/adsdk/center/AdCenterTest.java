/*
 * Checks that the app id and AdCustomController given to AdCenter.init shape the query of the
 * signed request that ApiRequester.getSigned builds. setUp makes a GPS location known and grants
 * the permission, so the tests differ only in their controller. signedQuery calls getSigned and
 * reads back the URL left in the static GlobalConstants.JH_REQUEST_URL. init must therefore run
 * before signedQuery in each test.
 */
package com.bravonor.adsdk.center;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.network.ApiRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCenterTest {

    private Application app;

    /**
     * getSigned needs a callback, but the tests read the built URL and not any answer, so both
     * results are dropped.
     */
    private final ReqCallBack<String> ignore = new ReqCallBack<String>() {
        @Override
        public void onReqSuccess(int type, String response) {
        }

        @Override
        public void onReqFailed(int type, String errMsg) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the request host at port 1 on the loopback address, so the request goes to the
        // local machine and not to a remote host.
        GlobalConstants.HOSTNAME_JH = "http://127.0.0.1:1/jh";
        // The device has a location and the app holds the permission, so only the controller decides.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // The second test expects to find these coordinates in the query as lat=31.5.
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The plain query of the signed request, built from the common parameters. */
    private String signedQuery() {
        // The static field is read right after the call, so the test relies on getSigned filling
        // it before it returns.
        ApiRequester.getSigned("slot1", "tag", app, ignore);
        return GlobalConstants.JH_REQUEST_URL;
    }

    @Test
    public void commonParamsCarryAppIdAndLeaveOutWhatTheControllerForbids() {
        // This controller forbids location: with a location known and the permission held, lat and
        // lng must still be absent.
        AdCenter.getInstance(app).init(app, "APP_1", new AdCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        });
        String query = signedQuery();
        assertTrue(query, query.contains("appId=APP_1"));
        assertFalse(query, query.contains("lat="));
        assertFalse(query, query.contains("lng="));
    }

    @Test
    public void allowedLocationAndAppImeiAreSent() {
        // Only the IMEI is overridden, so location use stays with the inherited controller. The
        // test expects that to allow it, and expects the controller's IMEI to be sent as well.
        AdCenter.getInstance(app).init(app, "APP_2", new AdCustomController() {
            @Override
            public String getDevImei() {
                return "860000000000001";
            }
        });
        String query = signedQuery();
        assertTrue(query, query.contains("appId=APP_2"));
        assertTrue(query, query.contains("lat=31.5"));
        assertTrue(query, query.contains("imei=860000000000001"));
    }
}
