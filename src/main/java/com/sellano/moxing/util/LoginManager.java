/*
 * Keeps the logged-in user's info as one string under userInfo in the private login preferences;
 * apply writes it in the background, and a read later in the same process still sees the value.
 */
package com.sellano.moxing.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginManager {

    private final SharedPreferences preferences;

    public LoginManager(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public void saveUserInfo(String userInfo) {
        preferences.edit().putString("userInfo", userInfo).apply();
    }

    /** Null when nobody has logged in. */
    public String getUserInfo() {
        return preferences.getString("userInfo", null);
    }
}
