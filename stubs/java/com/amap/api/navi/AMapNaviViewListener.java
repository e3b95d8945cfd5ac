// Stand-in for AMap navigation (native only; see AMapNavi).
package com.amap.api.navi;

/**
 * Declares one callback, where the SDK interface has several.
 */
public interface AMapNaviViewListener {
    void onNaviCancel();
}
