// Stand-in for AMap navigation (native only; see AMapNavi).
package com.amap.api.navi;

public class NaviSetting {
    public boolean screenAlwaysBright = true;

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }
}
