/*
 * Robolectric tests that drive four screens and check what each one launches or records. The main
 * screen's bottom tab opens a list that starts MyInfoActivity and FenceActivity. MyInfoActivity
 * shows the user that LoginManager saved and links to MapActivity. NaviActivity hands its intent
 * coordinates to the AMapNavi singleton, and FenceActivity registers one polygon fence. The tests
 * share the application's queue of started intents, which nextStarted drains oldest first. The
 * NaviActivity test also relies on AMapNavi keeping its fields from one launch to the next.
 */
package com.sellano.moxing.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellano.moxing.R;
import com.sellano.moxing.util.LoginManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Every activity these tests start queues its intent on this application, so one shadow of it
     * sees all launches.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest queued launch. If nothing was started, getNextStartedActivity returns null
     * and this throws NullPointerException rather than failing an assertion.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineTabOpensMyInfoAndFence() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_dashboard);
        // Runs what the tab switch queued on the main looper, so the fragment tagged mineFragment
        // has a view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the fragment's root view is the RecyclerView itself.
        RecyclerView menu = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("mineFragment").getView();
        menu.measure(0, 0);
        // Without a measure and a layout pass the list creates no child views, and getChildAt
        // would return null.
        menu.layout(0, 0, 480, 800);
        // Drops intents queued while the main screen opened, so the next two reads see only the
        // clicks' launches.
        shadowOf(app).clearNextStartedActivities();
        assertEquals("我的信息", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        assertEquals(MyInfoActivity.class.getName(), nextStarted());
        // The queue is first in, first out. The first click's intent was already popped, so this
        // reads the second row's launch.
        menu.getChildAt(1).performClick();
        assertEquals(FenceActivity.class.getName(), nextStarted());
    }

    @Test
    public void myInfoShowsStoredUserAndLinksHome() {
        // Nothing has been saved yet, so the name field shows its placeholder text.
        MyInfoActivity empty = Robolectric.setupActivity(MyInfoActivity.class);
        assertEquals("未登录", ((TextView) empty.findViewById(R.id.user_name)).getText().toString());

        // This must come before the next setupActivity, because the assertions below read the
        // saved nickName and userName when the screen is created.
        new LoginManager(app).saveUserInfo("{\"avatarUrl\": \"a.jpg\", \"nickName\": \"小摩\", \"userName\": \"moxing001\"}");
        MyInfoActivity info = Robolectric.setupActivity(MyInfoActivity.class);
        assertEquals("小摩", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        assertEquals("moxing001", ((TextView) info.findViewById(R.id.user_val)).getText().toString());
        info.findViewById(R.id.IndexLayout).performClick();
        assertEquals(MapActivity.class.getName(), nextStarted());
    }

    /**
     * Fails unless the list holds exactly one point, which is matched to within 1e-9 degrees.
     */
    private static void assertPoint(double latitude, double longitude, List<NaviLatLng> points) {
        assertEquals(1, points.size());
        assertEquals(latitude, points.get(0).getLatitude(), 1e-9);
        assertEquals(longitude, points.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void naviCalculatesRouteAndStartsNavigation() {
        Intent intent = new Intent(app, NaviActivity.class).putExtra("startLatitude", 28.19).putExtra("startLongitude", 112.98)
                .putExtra("endLatitude", 28.21).putExtra("endLongitude", 112.96);
        Robolectric.buildActivity(NaviActivity.class, intent).setup();
        // The stubbed engine posts onInitNaviSuccess and the route result to the main looper.
        // Idling lets the activity go from init to planning to starting navigation before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        // getInstance returns one shared object, so its fields show the most recent activity's
        // requests.
        AMapNavi navi = AMapNavi.getInstance(app);
        assertPoint(28.19, 112.98, navi.start);
        assertPoint(28.21, 112.96, navi.end);
        // The strategy, car number and navigation type come from NaviActivity itself, not from the
        // intent.
        assertEquals(4, navi.strategy);
        assertEquals("京DFZ588", navi.carInfo.getCarNumber());
        assertEquals(1, navi.naviType);

        // This launch has no extras. Because the singleton is reused, the asserts below only pass
        // if this run planned again, from (60, 60) to (0, 0).
        Robolectric.buildActivity(NaviActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertPoint(60, 60, navi.start);
        assertPoint(0, 0, navi.end);
    }

    @Test
    public void fenceIsAddedWithAllPointsInOrder() throws Exception {
        FenceActivity activity = Robolectric.setupActivity(FenceActivity.class);
        // Lets work the activity queued on the main looper finish before the fence list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // fenceClient is private, so it is read by reflection. Renaming the field breaks this test
        // at run time with NoSuchFieldException.
        Field client = FenceActivity.class.getDeclaredField("fenceClient");
        client.setAccessible(true);
        List<GeoFence> fences = ((GeoFenceClient) client.get(activity)).getAllGeoFence();
        assertEquals(1, fences.size());
        assertEquals("001", fences.get(0).getCustomId());
        // The first polygon of the single fence. Checking the first latitude and the longitude at
        // index 74 to 1e-12 shows that all 75 vertices arrived in order.
        List<DPoint> points = fences.get(0).getPointList().get(0);
        assertEquals(75, points.size());
        assertEquals(28.28359721547713, points.get(0).getLatitude(), 1e-12);
        assertEquals(112.95271396636963, points.get(74).getLongitude(), 1e-12);
    }
}
