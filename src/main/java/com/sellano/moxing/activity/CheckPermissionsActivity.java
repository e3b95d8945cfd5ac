/*
 * Requests fine and coarse location together from onResume while isNeedCheck is set. The first
 * permission result clears the flag, so this instance does not ask again whatever the user
 * answered. If any requested permission was refused, a long toast says the location cannot be
 * shown.
 */
package com.sellano.moxing.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks on resume for the location permissions the map needs, until the user has answered once.
 */
public class CheckPermissionsActivity extends AppCompatActivity {

    private static final String[] needPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // One missing permission is enough to request the whole array once and return.
        for (String permission : needPermissions) {
            if (isNeedCheck && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, needPermissions, 0);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before the results are checked, so a refusal also stops later prompts.
        isNeedCheck = false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "缺少定位权限，无法显示您的位置", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
