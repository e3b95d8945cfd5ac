// Stand-in for AMap's navigation engine, native only, compiled ahead of the SDK jar's class. It plans
// no route: it keeps what it is asked, for runs and tests to read, and answers as the engine would.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static final AMapNavi instance = new AMapNavi();
    private static String apiKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final NaviSetting naviSetting = new NaviSetting();
    public List<NaviLatLng> start, end;
    public int strategy, naviType = -1;
    public AMapCarInfo carInfo;

    /**
     * Ignores the context, which the SDK uses to set up its engine. The one shared object keeps
     * whatever each caller recorded.
     */
    public static AMapNavi getInstance(Context context) {
        return instance;
    }

    public static void setApiKey(Context context, String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public NaviSetting getNaviSetting() {
        return naviSetting;
    }

    /** A newly added listener hears that the engine is ready. */
    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
        main.post(listener::onInitNaviSuccess);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The PathPlanningStrategy value for these wishes. */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean highway, boolean multipleRoute) {
        if (highway) return congestion ? 20 : 19;
        int i = (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0);
        return (multipleRoute ? new int[]{10, 12, 13, 15, 14, 17, 16, 18} : new int[]{0, 4, 6, 6, 1, 8, 7, 9})[i];
    }

    public void setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /** Answers on the main thread: success when start and end are given, failure otherwise. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        start = new ArrayList<>(from);
        end = new ArrayList<>(to);
        this.strategy = strategy;
        boolean ok = !from.isEmpty() && !to.isEmpty();
        main.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                if (ok) listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0));
                else listener.onCalculateRouteFailure(new AMapCalcRouteResult(3));
            }
        });
        return true;
    }

    /**
     * Only records the type, whereas the SDK starts guidance here.
     */
    public boolean startNavi(int naviType) {
        this.naviType = naviType;
        return true;
    }

    public void stopNavi() {
        naviType = -1;
    }
}
