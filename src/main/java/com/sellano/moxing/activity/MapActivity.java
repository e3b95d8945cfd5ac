/*
 * Hosts a single MapFragment filling the content area, with the location permission request
 * inherited from CheckPermissionsActivity.
 */
package com.sellano.moxing.activity;

import android.os.Bundle;

import com.sellano.moxing.fragment.MapFragment;

/**
 * Shows the map tab on its own.
 */
public class MapActivity extends CheckPermissionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MapFragment()).commit();
        }
    }
}
