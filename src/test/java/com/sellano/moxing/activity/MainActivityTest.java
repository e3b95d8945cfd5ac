/*
 * Robolectric tests of MainActivity: the map key arriving from the app server, an unreachable
 * server, the bottom-navigation tabs across recreation, and a double back press to exit. Tests
 * that need the server's answer poll with await, which runs main-looper callbacks as they arrive.
 */
package com.sellano.moxing.activity;

import static com.sellano.moxing.Server.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amap.api.navi.AMapNavi;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellano.moxing.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appliesMapKeyFromServer() {
        // start() runs no queued task, so the server's answer can only come after the map's view.
        Fragment map = Robolectric.buildActivity(MainActivity.class).create().start().get()
                .getSupportFragmentManager().findFragmentByTag("mapFragment");
        // The map fragment's view before the key arrives; a different view object afterwards shows
        // that the fragment rebuilt it.
        Object keyless = map.getView();
        await(() -> map.getView() != keyless);
        // The API key is static, so it stays set for later tests in the same process;
        // unreachableServerOnlyLogs clears it first.
        assertEquals("amap-key-0003", AMapNavi.getApiKey());
    }

    @Test
    public void unreachableServerOnlyLogs() {
        // Clears any key a previous test set, so the null check below means this run applied none.
        AMapNavi.setApiKey(null, null);
        ProxySelector proxies = ProxySelector.getDefault();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Every connection goes through a proxy on a closed port, as if the server were stopped.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        System.setOut(new PrintStream(printed, true));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Output is captured because the refusal shows up only as a printed log line
            // containing refused.
            await(() -> printed.toString().contains("refused"));
            // The activity stays open and no key is applied: the failure is only logged.
            assertFalse(activity.isFinishing());
            assertNull(AMapNavi.getApiKey());
        } finally {
            System.setOut(out);
            // Both globals are restored in finally, so a failed assertion cannot leak the proxy or
            // the captured output into other tests.
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    public void tabsSwitchByHideShowAndSurviveRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BottomNavigationView nav = controller.get().findViewById(R.id.bottomNav);
        nav.setSelectedItemId(R.id.nav_dashboard);
        // Idling lets the fragment transaction from the selection run before the hidden flags are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("mapFragment").isHidden());
        assertFalse(fragments.findFragmentByTag("mineFragment").isHidden());

        controller.recreate();
        fragments = controller.get().getSupportFragmentManager();
        // Recreation must restore the two tagged fragments without adding new ones and must keep
        // which one is hidden.
        assertEquals(2, fragments.getFragments().size());
        Fragment map = fragments.findFragmentByTag("mapFragment");
        assertTrue(map.isHidden());
        assertFalse(fragments.findFragmentByTag("mineFragment").isHidden());
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(map.isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());

        // This security manager turns the exitVM permission check behind System.exit into a
        // SecurityException, so the second press can be observed without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            activity.onBackPressed();
            fail("the second press should exit");
        } catch (SecurityException exited) {
            // isFinishing is already true when the exception arrives, so finish must run before
            // the exit call.
            assertTrue(activity.isFinishing());
        } finally {
            // Removed in finally so later tests can exit and check permissions normally.
            System.setSecurityManager(null);
        }
    }
}
