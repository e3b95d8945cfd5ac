/*
 * Receives WeChat's result through handleIntent, which calls onResp. A successful auth's code is
 * posted to the app server. A JSON object without errMsg is saved whole by LoginManager, and
 * MainActivity opens. A cancelled auth, a network or HTTP failure, unparsable JSON or an errMsg
 * all return to LoginActivity, and only the errMsg case passes a message. Each response ends with
 * finish.
 */
package com.sellano.moxing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellano.moxing.activity.LoginActivity;
import com.sellano.moxing.activity.MainActivity;
import com.sellano.moxing.util.HttpRequestUtils;
import com.sellano.moxing.util.LoginManager;
import com.sellano.moxing.util.RestCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/** WeChat's answer to the login request; the app server turns its code into user info or errMsg. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A cancelled or refused auth goes back to the login screen.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            toLogin(null);
            return;
        }
        // singletonMap yields a one-key object: code abc gives {"code":"abc"}.
        String body = new JSONObject(Collections.singletonMap("code", ((SendAuth.Resp) baseResp).code)).toString();
        HttpRequestUtils.getInstance().postAsync("https://app-server.example:8000/api/user/wxLogin", body, null, new RestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject user;
                try {
                    user = new JSONObject(result);
                } catch (JSONException e) {
                    user = null;
                }
                // An errMsg key marks a refusal even when other fields are present.
                if (user == null || user.has("errMsg")) {
                    toLogin(user == null ? null : user.optString("errMsg"));
                    return;
                }
                // The raw response text is stored, not the parsed object.
                new LoginManager(WXEntryActivity.this).saveUserInfo(result);
                startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                toLogin(null);
            }
        });
    }

    private void toLogin(String errMsg) {
        startActivity(new Intent(this, LoginActivity.class).putExtra("errMsg", errMsg));
        finish();
    }
}
