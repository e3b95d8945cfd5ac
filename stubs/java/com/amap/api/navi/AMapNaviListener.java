// Stand-in for AMap navigation (native only; see AMapNavi).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;

/**
 * Declares only three callbacks; the SDK interface declares many more.
 */
public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onCalculateRouteFailure(AMapCalcRouteResult result);
}
