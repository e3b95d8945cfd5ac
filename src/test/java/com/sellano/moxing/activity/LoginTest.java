/*
 * Robolectric tests of the login flow. They cover the privacy checkbox gate before WeChat is
 * launched, WeChat's answer played into WXEntryActivity for a registered code, an unknown code and
 * a cancellation, the privacy statement page and the update dialog. The answer tests wait with
 * await for the app server, and their expected user name and messages are what that server returns
 * for these codes.
 */
package com.sellano.moxing.activity;

import static com.sellano.moxing.Server.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellano.moxing.R;
import com.sellano.moxing.util.LoginManager;
import com.sellano.moxing.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wechatLoginNeedsPrivacyConsent() {
        // The first click is on wechatLogin1 with the checkbox unticked; the toast and the absence
        // of any started activity show the gate stopped it.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.wechatLogin1).performClick();
        assertEquals("请先勾选同意隐私声明", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.privacy_policy_checkbox).performClick();
        activity.findViewById(R.id.wechatLogin).performClick();
        // With consent the click starts WeChat's own activity; its extras rebuild a SendAuth.Req
        // so the requested scope can be checked.
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWechat.getExtras()).scope);
    }

    /** Plays WeChat's part. */
    private void wechatAnswers(int errCode, String code) {
        // toBundle writes the response into extras that handleIntent reads back into a
        // SendAuth.Resp.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras present the message as coming from the WeChat package, and the checksum extra
        // is b.a applied to the same content, SDK version and package.
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", b.a(content, Build.SDK_INT, "com.tencent.mm"));
        // Only create runs, which starts the login request; await then drives the main looper
        // until the callback has called finish.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create();
        await(() -> entry.get().isFinishing());
    }

    @Test
    public void registeredAccountIsStoredAndOpensMain() {
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-registered");
        // The stored string is the raw server JSON, so the check depends on its exact spacing
        // around the colon.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new LoginManager(app).getUserInfo().contains("\"userName\": \"moxing001\""));
    }

    @Test
    public void unregisteredAccountShowsServerMessageAndOpensMiniProgram() {
        // This code is expected to come back with errMsg, which sends WXEntryActivity back to
        // LoginActivity.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-unknown");
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // Setting up LoginActivity with the returned intent shows errMsg in an alert dialog.
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("该微信号尚未注册，请先在小程序中注册后再登录",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The provider is registered under the WeChat SDK authority before the button is clicked,
        // so the positive button's query lands in it and records the mini program's page path.
        WechatProvider provider = Robolectric.setupContentProvider(WechatProvider.class, "com.tencent.mm.sdk.comm.provider");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted before asked is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(provider.asked.toString().contains("pages/login/login"));
    }

    @Test
    public void cancelledAuthReturnsToLoginWithoutMessage() {
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // A cancelled auth passes null to toLogin, so getStringExtra returns null.
        assertNull(back.getStringExtra("errMsg"));
    }

    @Test
    public void privacyTextOpensStatement() throws IOException {
        Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.privacy_policy_text).performClick();
        // Clicking the privacy text starts WebViewActivity, and that intent is replayed into a
        // real instance to inspect its WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The WebView is the content frame's first and only child, since WebViewActivity sets it
        // as the whole content.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());
        // Also checks that the bundled asset exists and holds the statement's title text.
        assertTrue(new String(app.getAssets().open("privacy.html").readAllBytes(), UTF_8).contains("隐私声明"));
    }

    @Test
    public void newerVersionIsOfferedOnFirstFocus() {
        // The dialog appears only after the server answers the check made on first window focus,
        // hence await.
        Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true);
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("新增路线偏好设置", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** WeChat's provider, which opens mini programs. */
    public static class WechatProvider extends ContentProvider {
        /**
         * Each query is recorded as its URI followed by its selection arguments.
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            asked.add(uri + " " + Arrays.toString(args));
            // Returning null gives the caller no cursor; the test checks only the recorded
            // request.
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }
}
