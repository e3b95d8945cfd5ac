/*
 * Hosts a map fragment and a personal-page fragment, switched by a bottom navigation bar, and
 * fetches the map API key from the server at startup. onCreate sends the key request first and
 * sets the map SDK's privacy flags. On a fresh start it then adds both fragments hidden and shows
 * the map; after recreation it finds them again by tag. When the key arrives, the map fragment is
 * detached and reattached so its view is rebuilt with the new key. Back has to be pressed twice
 * within two seconds to leave the app.
 */
package com.sellano.moxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellano.moxing.R;
import com.sellano.moxing.fragment.MapFragment;
import com.sellano.moxing.fragment.MineFragment;
import com.sellano.moxing.util.HttpRequestUtils;
import com.sellano.moxing.util.RestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MainActivity extends CheckPermissionsActivity {

    BottomNavigationView bottomNavigationView;

    Fragment mapFragment = new MapFragment();
    Fragment mineFragment = new MineFragment();

    private FragmentManager fragmentManager;

    private boolean isExit = false;

    /**
     * The key is applied only inside onSuccess, when the response arrives, then the map is rebuilt
     * with it. A JSON error there is logged and the key is left unchanged. A request failure is
     * only printed.
     */
    private void getApiKey() {
        try {
            JSONObject body =new JSONObject();
            body.put("status",3);
            HttpRequestUtils.getInstance().postAsync("https://app-server.example:8000/api/sysKeys/get", body.toString(), null,  new RestCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj=new JSONObject(result);
                        String key=obj.getString("keyValue");
                        MapsInitializer.setApiKey(key);
                        AMapNavi.setApiKey(MainActivity.this, key);
                        // Detaching and then reattaching in two transactions makes the map
                        // fragment tear down and recreate its view, so the new key takes effect.
                        // commitAllowingStateLoss lets this run even if the response arrives after
                        // the activity has saved its state.
                        fragmentManager.beginTransaction().detach(mapFragment).commitAllowingStateLoss();
                        fragmentManager.beginTransaction().attach(mapFragment).commitAllowingStateLoss();
                    } catch (JSONException e){
                        Log.e("TAG", e.getMessage());
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    System.out.println(e.getMessage());
                }
            });
        } catch (JSONException e) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApiKey();
        // Privacy consent is reported to the map SDK before setContentView inflates the layout
        // that holds the map container.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottomNav);

        fragmentManager = getSupportFragmentManager();

        // On a fresh start, both fragments are added hidden in one transaction and tagged. After
        // recreation the framework restores them, and the else branch looks them up by tag instead
        // of adding a second, overlapping copy of each.
        if (savedInstanceState == null) {
            // These new instances replace the ones made in the field initializers, and they are
            // the ones actually added to the container.
            mapFragment = new MapFragment();
            mineFragment = new MineFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frameContainer, mapFragment, "mapFragment").hide(mapFragment);
            transaction.add(R.id.frameContainer, mineFragment, "mineFragment").hide(mineFragment);
            transaction.commit();
            showFragment(mapFragment);
        }else{
            mapFragment = fragmentManager.findFragmentByTag("mapFragment");
            mineFragment = fragmentManager.findFragmentByTag("mineFragment");
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch(item.getItemId()){
                    case R.id.nav_home: showFragment(mapFragment); break;
                    case R.id.nav_dashboard: showFragment(mineFragment); break;
                }
                // Returning true marks the tapped item as selected, even when its ID matches
                // neither case.
                return true;
            }
        });
    }
    private void showFragment(Fragment fragmentToShow) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 隐藏所有其他 Fragment
        List<Fragment> fragments = fragmentManager.getFragments();
        // Every fragment the manager returns, other than the target, is hidden in the same
        // transaction as the show, so the switch happens in one commit.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != fragmentToShow) {
                transaction.hide(fragment);
            }
        }

        transaction.show(fragmentToShow);
        transaction.commit();
    }
    @Override
    public void onBackPressed(){
        // A second press while isExit is still true finishes the activity and ends the process.
        // Otherwise the flag is set and a Handler clears it 2000 ms later. For example, presses at
        // 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
        if (isExit) {
            // 如果在2秒内再次按返回键，则退出应用
            finish();
            System.exit(0);
        } else {
            isExit = true;
            Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
            // 使用Handler在2秒后重置isExit的值
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }
}
