/*
 * Builds one polygon geofence with the custom ID "001" when the activity starts, and clears the
 * client's fences when it is destroyed. onCreate creates the GeoFenceClient first and then calls
 * addPolygonFence. addPolygonFence has initPolygonPoints refill polygonPoints, converts each
 * LatLng into a DPoint in the same order and passes the whole list to the client in a single
 * addGeoFence call. The client must exist before addPolygonFence runs, because addPolygonFence and
 * onDestroy both call fenceClient directly.
 */
package com.sellano.moxing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建一个多边形地理围栏，关键字为 "001"
 */
public class FenceActivity extends Activity {

    // 地理围栏客户端
    private GeoFenceClient fenceClient = null;
    // Activity所要触发的行为
    private int activatesAction = 1;
    // 地理围栏的hashmap
    private HashMap<String,GeoFence> fenceMap = new HashMap<String,GeoFence>();
    // 地理围栏的广播action
    private final static String GEOFENCE_BROADCAST_ACTION = "com.example.geofence.polygon";

    /**
     * Boundary points in the order they are joined; reordering them changes the fence shape.
     * Filled only by initPolygonPoints.
     */
    private List<LatLng> polygonPoints = new ArrayList<LatLng>();

    /**
     * The client is built from the application context rather than the activity, and it is created
     * before addPolygonFence because that method calls fenceClient immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity启动后，创建地理围栏的客户端
        fenceClient = new GeoFenceClient(getApplicationContext());
        // 增加地理围栏
        addPolygonFence();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With no arguments, removeGeoFence removes every fence this client added, so the "001"
        // polygon lives only as long as this activity.
        fenceClient.removeGeoFence();
    }

    /**
     * 添加多边形围栏
     */
    private void addPolygonFence(){
        // 初始化多边形，多边形可由多个点构成
        initPolygonPoints();
        // 围栏用的坐标列表
        List<DPoint> dPointList = new ArrayList<DPoint>();
        // The loop keeps list order, so vertex i of the fence is element i of polygonPoints.
        // Latitude comes first in both the LatLng and the DPoint constructors, so the pairs carry
        // over unchanged.
        for (LatLng point : polygonPoints) {
            // 把LatLng类型的坐标转换成DPoint
            dPointList.add(new DPoint(point.latitude,point.longitude));
        }
        // 创建一个多边形的地理围栏
        fenceClient.addGeoFence(dPointList,"001");
    }

    /**
     * 初始化多边形，多边形可由多个点构成
     */
    private void initPolygonPoints() {
        // The vertices are collected in a local list and copied into polygonPoints only at the
        // end. There are 75 points, each a (latitude, longitude) pair in degrees, listed in the
        // order the boundary is walked. Swapping two neighbours changes the outline and can make
        // edges cross.
        List<LatLng> pointList = new ArrayList<LatLng>();
        // The first vertex is not repeated at the end of the list, so the list holds 75 distinct
        // entries and no explicit closing point.
        pointList.add(new LatLng(28.28359721547713, 112.97550201416016));
        pointList.add(new LatLng(28.26938654623547, 112.98382759094238));
        pointList.add(new LatLng(28.259558910997022, 112.98605918884277));
        pointList.add(new LatLng(28.251166905231486, 112.98897743225098));
        pointList.add(new LatLng(28.251922968862186, 113.00949096679688));
        pointList.add(new LatLng(28.251922968862186, 113.01858901977539));
        pointList.add(new LatLng(28.253435080040102, 113.0409049987793));
        pointList.add(new LatLng(28.25033522904566, 113.04845809936523));
        pointList.add(new LatLng(28.24564747831974, 113.05463790893555));
        pointList.add(new LatLng(28.24564747831974, 113.05901527404785));
        pointList.add(new LatLng(28.23732999414773, 113.05935859680176));
        pointList.add(new LatLng(28.23014619049173, 113.05867195129395));
        pointList.add(new LatLng(28.22553317739426, 113.06150436401367));
        pointList.add(new LatLng(28.22349128827195, 113.06588172912598));
        pointList.add(new LatLng(28.19490074040042, 113.06244850158691));
        pointList.add(new LatLng(28.19013490518899, 113.06159019470215));
        pointList.add(new LatLng(28.17053979500142, 113.05051803588867));
        pointList.add(new LatLng(28.168799515132623, 113.05008888244629));
        pointList.add(new LatLng(28.168875180063345, 113.06193351745605));
        pointList.add(new LatLng(28.164032516628072, 113.06150436401367));
        pointList.add(new LatLng(28.15760051545296, 113.06013107299805));
        pointList.add(new LatLng(28.140345709554342, 113.06150436401367));
        pointList.add(new LatLng(28.142313503299537, 113.05583953857422));
        pointList.add(new LatLng(28.14208645201998, 113.05300712585449));
        pointList.add(new LatLng(28.131868646356814, 113.05506706237793));
        pointList.add(new LatLng(28.120211589470266, 113.0628776550293));
        pointList.add(new LatLng(28.115820940728042, 113.06416511535645));
        pointList.add(new LatLng(28.095455064480454, 113.06244850158691));
        pointList.add(new LatLng(28.092502070106526, 113.0614185333252));
        pointList.add(new LatLng(28.090533362056004, 113.05395126342773));
        pointList.add(new LatLng(28.08424839860659, 113.04056167602539));
        pointList.add(new LatLng(28.08386977460141, 113.0302619934082));
        pointList.add(new LatLng(28.081067915470076, 113.02082061767578));
        pointList.add(new LatLng(28.082052360792662, 113.00863265991211));
        pointList.add(new LatLng(28.088110287197946, 112.99043655395508));
        pointList.add(new LatLng(28.091744878975454, 112.98099517822266));
        pointList.add(new LatLng(28.091744878975454, 112.9775619506836));
        pointList.add(new LatLng(28.0881860091151, 112.96709060668945));
        pointList.add(new LatLng(28.08780739899528, 112.96271324157715));
        pointList.add(new LatLng(28.089321831463373, 112.95842170715332));
        pointList.add(new LatLng(28.09674224173012, 112.94846534729004));
        pointList.add(new LatLng(28.10242078058993, 112.95413017272949));
        pointList.add(new LatLng(28.111278701119208, 112.95807838439941));
        pointList.add(new LatLng(28.11317132433597, 112.95919418334961));
        pointList.add(new LatLng(28.127251392333864, 112.96142578125));
        pointList.add(new LatLng(28.133079696447247, 112.96005249023438));
        pointList.add(new LatLng(28.138680625074617, 112.95988082885742));
        pointList.add(new LatLng(28.13951317054955, 112.93164253234863));
        pointList.add(new LatLng(28.15480058243633, 112.93181419372559));
        pointList.add(new LatLng(28.158584258316587, 112.93009757995605));
        pointList.add(new LatLng(28.164032516628072, 112.92383193969727));
        pointList.add(new LatLng(28.168042862882444, 112.92099952697754));
        pointList.add(new LatLng(28.17364196282186, 112.92134284973145));
        pointList.add(new LatLng(28.1829479265109, 112.92426109313965));
        pointList.add(new LatLng(28.185747123012817, 112.9233169555664));
        pointList.add(new LatLng(28.19308520918522, 112.91722297668457));
        pointList.add(new LatLng(28.199742006199713, 112.9163646697998));
        pointList.add(new LatLng(28.19779417953204, 112.90870428085327));
        pointList.add(new LatLng(28.206095834710194, 112.90730953216553));
        pointList.add(new LatLng(28.208402786075684, 112.90653705596924));
        pointList.add(new LatLng(28.207003493651175, 112.9011082649231));
        pointList.add(new LatLng(28.20371319329885, 112.89497137069702));
        pointList.add(new LatLng(28.208932243294164, 112.89177417755127));
        pointList.add(new LatLng(28.215020812673096, 112.89061546325684));
        pointList.add(new LatLng(28.225608802167226, 112.89151668548584));
        pointList.add(new LatLng(28.224814739378942, 112.90318965911865));
        pointList.add(new LatLng(28.22511724018529, 112.91756629943848));
        pointList.add(new LatLng(28.243530362062703, 112.92434692382812));
        pointList.add(new LatLng(28.24674382557917, 112.92627811431885));
        pointList.add(new LatLng(28.256988456892476, 112.9391098022461));
        pointList.add(new LatLng(28.259823513047806, 112.9449462890625));
        pointList.add(new LatLng(28.261940305806625, 112.94734954833984));
        pointList.add(new LatLng(28.265757986455842, 112.94915199279785));
        pointList.add(new LatLng(28.26938654623547, 112.95065402984619));
        pointList.add(new LatLng(28.271162983569653, 112.95271396636963));
        // Clearing before addAll means a second call still leaves exactly these 75 points. Without
        // it, the list would hold 150 points after two calls, and the repeated vertices would
        // change the polygon.
        polygonPoints.clear();
        polygonPoints.addAll(pointList);
    }
}
