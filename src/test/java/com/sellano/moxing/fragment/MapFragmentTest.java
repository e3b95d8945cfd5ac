/*
 * Robolectric tests of MapFragment as hosted by MapActivity. Before each test the map privacy
 * flags and location permissions are set and the fragment is taken from the activity. Tapping a
 * camera marker opens a detail popup with direction rows, thumbnails and an image viewer, and the
 * popup keeps itself open on back. A long press opens the NaviStrategyPopup sheet; once a location
 * is known, confirming the sheet starts NaviActivity with both end points. Camera markers load
 * asynchronously, so tests get them through camera, which first hands Server.await a condition.
 */
package com.sellano.moxing.fragment;

import static com.sellano.moxing.Server.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.sellano.moxing.R;
import com.sellano.moxing.activity.MapActivity;
import com.sellano.moxing.activity.NaviActivity;
import com.sellano.moxing.popup.NaviStrategyPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MapFragment map;

    @Before
    public void openMapScreen() {
        // As MainActivity does first.
        MapsInitializer.updatePrivacyShow(app, true, true);
        MapsInitializer.updatePrivacyAgree(app, true);
        // With both permissions granted, the fragment's location checks pass without a request
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Assumes the map fragment is the first fragment MapActivity adds.
        map = (MapFragment) Robolectric.setupActivity(MapActivity.class).getSupportFragmentManager().getFragments().get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Marker camera(int index) {
        // The markers load asynchronously, so the list is read only once two exist. Index 0 has
        // images and index 1 has none.
        await(() -> map.cameraMarkers.size() == 2);
        return map.cameraMarkers.get(index);
    }

    @Test
    public void tappedCameraShowsItsDetail() {
        map.onMarkerClick(camera(0));
        // Reads the dialog showMarker opened before idling. Idling then lets queued work fill its
        // views.
        Dialog popup = ShadowDialog.getLatestDialog();
        idle();
        assertEquals("芙蓉路口", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals("芙蓉中路与五一大道交叉口", ((TextView) popup.findViewById(R.id.cameraDesc)).getText().toString());
        assertEquals(2, ((ViewGroup) popup.findViewById(R.id.directionLayout)).getChildCount());
        RecyclerView images = popup.findViewById(R.id.recyclerView);
        assertEquals(2, images.getChildCount());

        images.getChildAt(0).performClick();
        // Dialog.setContentView places the popup as the first child of android.R.id.content, and
        // that is how the viewer is reached.
        ImageViewerPopupView viewer = (ImageViewerPopupView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Moving from page 0 to page 1 fires onPageSelected. The fragment's
        // OnSrcViewUpdateListener must then hand back the second thumbnail as the source view.
        viewer.pager.setCurrentItem(1);
        assertSame(images.getChildAt(1), viewer.srcView);

        // The back key goes to the detail popup, not the viewer. BasePopupView dismisses only if
        // neither the popup nor its callback claims the key, so a claim leaves it showing and
        // shows the toast.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("拦截返回", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
    }

    @Test
    public void cameraWithoutImagesHidesImageSection() {
        map.onMarkerClick(camera(1));
        // The second camera has no images, so its whole image section is hidden rather than shown
        // empty.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.imgLayout1).getVisibility());
    }

    /**
     * Long-presses a fixed point, picks a strategy button and confirms with done. The pick must
     * come first because done acts on the current selection. Idling lets posted work run, and the
     * popup is returned so its fields can be checked.
     */
    private NaviStrategyPopup pressAndChoose(int buttonId) {
        map.onMapLongClick(new LatLng(28.21, 112.96));
        Dialog sheet = ShadowDialog.getLatestDialog();
        NaviStrategyPopup popup = (NaviStrategyPopup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        sheet.findViewById(buttonId).performClick();
        sheet.findViewById(R.id.btn_done).performClick();
        idle();
        return popup;
    }

    @Test
    public void longPressChoosesStrategyThenNavigatesFromUserLocation() {
        // No location has arrived yet, so confirming only shows a toast and starts nothing.
        pressAndChoose(R.id.rb_avoid_toll);
        assertEquals("尚未获取到您的位置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(28.19);
        here.setLongitude(112.98);
        // The location is fed straight to the listener method instead of coming from a location
        // client.
        map.onLocationChanged(here);
        int[] ids = {R.id.rb_fast_first, R.id.rb_avoid_congestion, R.id.rb_avoid_highway, R.id.rb_avoid_toll};
        int[] strategies = {0, 4, 6, 7};
        // With a location known, each pass queues a NaviActivity launch. All four use the same end
        // point.
        for (int i = 0; i < 4; i++) {
            NaviStrategyPopup popup = pressAndChoose(ids[i]);
            assertEquals(strategies[i], popup.currentStrategy);
            assertEquals(ids[i], popup.checkId);
        }
        // A new long press without confirming starts nothing. The check shows the sheet opens with
        // the last choice, avoid toll, preselected.
        map.onMapLongClick(new LatLng(0, 0));
        assertEquals(R.id.rb_avoid_toll, ((android.widget.RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        // The oldest queued launch, from the first pass. Every pass carried the same end points,
        // so any one would match.
        Intent navi = shadowOf(app).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // The start comes from the location fed at onLocationChanged, and the end from the
        // long-pressed point.
        assertEquals(28.19, navi.getDoubleExtra("startLatitude", 0), 1e-9);
        assertEquals(112.98, navi.getDoubleExtra("startLongitude", 0), 1e-9);
        assertEquals(28.21, navi.getDoubleExtra("endLatitude", 0), 1e-9);
        assertEquals(112.96, navi.getDoubleExtra("endLongitude", 0), 1e-9);
    }
}
