// Stand-in for XUpdate, which no registry serves.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Offers the version that updateUrl answers when its versionCode is above the app's own. */
public class XUpdate {
    private final Context context;
    private String updateUrl;

    private XUpdate(Context context) {
        this.context = context;
    }

    public static XUpdate newBuild(Context context) {
        return new XUpdate(context);
    }

    public XUpdate updateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public void update() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(updateUrl).openStream()) {
                JSONObject version = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                long own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (version.getLong("versionCode") > own) {
                    main.post(() -> offer(version));
                }
            } catch (Exception e) {
                Log.w("XUpdate", e);
            }
        }).start();
    }

    private void offer(JSONObject version) {
        // The update button hands downloadUrl to whatever app can view it. The library instead
        // downloads and installs the package itself.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version.optString("versionName"))
                .setMessage(version.optString("updateContent"))
                .setPositiveButton("立即更新", (d, w) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(version.optString("downloadUrl")))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
