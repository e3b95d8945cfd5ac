/*
 * Driving navigation screen. It copies start and end coordinates from the launching intent into
 * the base class's sList and eList. When the navigation engine reports it is ready, it sets the
 * route strategy and car info and calculates a driving route; GPS navigation starts from the
 * success callback of that calculation. The order comes from these callbacks: the route is
 * requested only in onInitNaviSuccess, and startNavi runs only in onCalculateRouteSuccess.
 */
package com.sellano.moxing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.sellano.moxing.R;

/**
 * 导航页面。
 */

public class NaviActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent!=null) {
            double startLatitude = intent.getDoubleExtra("startLatitude",60);
            double startLongitude =  intent.getDoubleExtra("startLongitude",60);
            double endLatitude = intent.getDoubleExtra("endLatitude",0);
            double endLongitude =  intent.getDoubleExtra("endLongitude",0);
            // Clearing both lists first leaves exactly one start point and one end point. Any
            // missing extra falls back to the default given in its getDoubleExtra call.
            sList.clear();
            eList.clear();
            sList.add(new NaviLatLng(startLatitude, startLongitude));
            eList.add(new NaviLatLng(endLatitude, endLongitude));
        }

        setContentView(R.layout.navi);
        mAMapNaviView = findViewById(R.id.naviView);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        if (mAMapNavi != null) {
            // 导航时不保持屏幕常亮
            mAMapNavi.getNaviSetting().setScreenAlwaysBright(false);
        }
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // If strategyConvert throws, strategy stays 0 and the route is still calculated with that
        // value.
        int strategy = 0;
        try {
            // 驾车路径策略：躲避拥堵
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AMapCarInfo carInfo =new AMapCarInfo();
        carInfo.setCarNumber("京DFZ588");
        mAMapNavi.setCarInfo(carInfo);
        // mWayPointList comes from the base class and is not changed here, so any waypoints
        // already in it are passed along.
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        super.onCalculateRouteSuccess(aMapCalcRouteResult);
        // 实时导航
        mAMapNavi.startNavi(NaviType.GPS);
    }
}
