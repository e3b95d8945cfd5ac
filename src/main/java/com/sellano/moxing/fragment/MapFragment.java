/*
 * Builds a map view, starts location updates and asks the app server for its cameras, placing one
 * marker per camera with its CameraInfo attached. Tapping a marker opens that camera's comment
 * popup. A long press opens the navigation strategy popup; when it closes, the last good location
 * fix becomes the route's start and the pressed point its end, both passed to NaviActivity as
 * extras. Each good fix also recentres the map, and onDestroyView tears down the view, the
 * location client and the marker list together.
 */
package com.sellano.moxing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.sellano.moxing.R;
import com.sellano.moxing.activity.NaviActivity;
import com.sellano.moxing.domain.CameraInfo;
import com.sellano.moxing.popup.CameraCommentPopup;
import com.sellano.moxing.popup.NaviStrategyPopup;
import com.sellano.moxing.popup.PopupCallbackImpl;
import com.sellano.moxing.util.HttpRequestUtils;
import com.sellano.moxing.util.RestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The map with the app server's cameras; a long press picks a destination to navigate to.
 */
public class MapFragment extends Fragment implements AMap.OnMarkerClickListener, AMap.OnMapLongClickListener, AMapLocationListener {

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    /**
     * Holds only fixes with error code 0 and stays null until the first one, which blocks
     * navigation.
     */
    private AMapLocation lastLocation;
    /**
     * Filled on the main thread by the server callback and emptied in onDestroyView; each marker's
     * object is its CameraInfo.
     */
    final List<Marker> cameraMarkers = new ArrayList<>();
    // The strategy sheet opens with the choice of last time.
    private int checkId = R.id.rb_fast_first;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getContext());
        // The MapView takes its lifecycle calls from this fragment, starting here with the saved
        // state; the rest follow in onResume, onPause, onSaveInstanceState and onDestroyView.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLongClickListener(this);
        // A failing location client is only logged: the map and cameras still load, but
        // lastLocation stays null, so long presses only show a toast.
        try {
            locationClient = new AMapLocationClient(getContext().getApplicationContext());
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        } catch (Exception e) {
            Log.e("MapFragment", e.getMessage());
        }
        // Posted with an empty JSON object and no extra headers; the callback runs on the main
        // thread, so markers can be added directly.
        HttpRequestUtils.getInstance().postAsync("https://app-server.example:8000/api/cameraInfo/list", "{}", null, new RestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray cameras = new JSONArray(result);
                    for (int i = 0; i < cameras.length(); i++) {
                        JSONObject o = cameras.getJSONObject(i);
                        // title, latitude and longitude are required, so a camera missing one
                        // throws JSONException and ends the loop, keeping the markers already
                        // added; desc falls back to an empty string, and direction and imgPath to
                        // null.
                        CameraInfo cameraInfo = new CameraInfo(o.getString("title"), o.optString("desc"),
                                o.optString("direction", null), o.optString("imgPath", null),
                                o.getDouble("latitude"), o.getDouble("longitude"));
                        Marker marker = aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(cameraInfo.getLatitude(), cameraInfo.getLongitude()))
                                .title(cameraInfo.getTitle()));
                        // The marker carries its CameraInfo so onMarkerClick can read it back
                        // without a lookup.
                        marker.setObject(cameraInfo);
                        cameraMarkers.add(marker);
                    }
                } catch (JSONException e) {
                    Log.e("MapFragment", e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("MapFragment", e.getMessage());
            }
        });
        return mapView;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        new XPopup.Builder(getContext())
                .asCustom(new CameraCommentPopup(getContext(), (CameraInfo) marker.getObject()))
                .show();
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        new XPopup.Builder(getContext())
                .setPopupCallback(new PopupCallbackImpl() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // The chosen strategy is read back on every dismissal and kept, so the
                        // next sheet opens with it.
                        checkId = ((NaviStrategyPopup) popupView).checkId;
                        // Without a fix there is no start point, so only a short toast is shown.
                        if (lastLocation == null) {
                            Toast.makeText(getContext(), "尚未获取到您的位置", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(getContext(), NaviActivity.class);
                        intent.putExtra("startLatitude", lastLocation.getLatitude());
                        intent.putExtra("startLongitude", lastLocation.getLongitude());
                        intent.putExtra("endLatitude", latLng.latitude);
                        intent.putExtra("endLongitude", latLng.longitude);
                        startActivity(intent);
                    }
                })
                .asCustom(new NaviStrategyPopup(getContext(), checkId))
                .show();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix with a nonzero error code is dropped, leaving the previous lastLocation and camera
        // position.
        if (location != null && location.getErrorCode() == 0) {
            lastLocation = location;
            // changeLatLng keeps the zoom, and every good fix recentres the map, so panning away
            // is undone at the next update.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationClient != null) {
            // The client is null when its construction threw.
            locationClient.onDestroy();
        }
        mapView.onDestroy();
        // The markers belonged to the destroyed map, so the list is emptied for the next view.
        cameraMarkers.clear();
    }
}
