/*
 * Login screen that starts WeChat authorization once the privacy checkbox is ticked. onCreate
 * first shows any error passed in the "errMsg" extra, then inflates the layout, registers with
 * WeChat through regToWx and wires up the click listeners. The shared api object serves both the
 * login taps and the error dialog's mini-program button, and regToWx has run before any of these
 * clicks can happen. An update check starts the first time the window gains focus, and onDestroy
 * unregisters the receiver that regToWx created.
 */
package com.sellano.moxing.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sellano.moxing.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xupdate.XUpdate;

public class LoginActivity extends AppCompatActivity {

    private IWXAPI api;

    private Context _context;

    private boolean isFirstPopUpdate = true;

    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this;
        Intent intent = getIntent();
        if (intent!=null) {
            String errMsg = intent.getStringExtra("errMsg");
            // Both null and empty strings are skipped, so only a non-empty error message opens the
            // dialog.
            if(errMsg!=null && !"".equals(errMsg)) {
                popUpDialog(errMsg);
            }
        }

        setContentView(R.layout.login);
        regToWx();
        ImageView wechatLoginImage = findViewById(R.id.wechatLogin);
        LinearLayout wechatLoginLayout = findViewById(R.id.wechatLogin1);
        CheckBox privacyPolicyCheckbox = findViewById(R.id.privacy_policy_checkbox);
        TextView privacyPolicyText = findViewById(R.id.privacy_policy_text);

        // The image and the surrounding layout have identical handlers, so a tap on either sends
        // the same SendAuth request with the snsapi_userinfo scope. This class does not read the
        // authorization result.
        wechatLoginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is checked again on every tap, so unticking it later blocks login
                // again.
                if (!privacyPolicyCheckbox.isChecked()) {
                    Toast.makeText(_context, "请先勾选同意隐私声明", Toast.LENGTH_SHORT).show();
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "liuxingmotu";
                    api.sendReq(req);
                }
            }
        });

        wechatLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!privacyPolicyCheckbox.isChecked()) {
                    Toast.makeText(_context, "请先勾选同意隐私声明", Toast.LENGTH_SHORT).show();
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "liuxingmotu";
                    api.sendReq(req);
                }
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 使用 Intent 打开 web 页面
                Intent intent = new Intent(_context, WebViewActivity.class);
                // The privacy text only opens WebViewActivity. It does not tick the checkbox, so
                // the user still has to agree by hand.
                startActivity(intent);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isFirstPopUpdate limits the update check to the first time the window gains focus. Later
        // focus changes, such as returning from the error dialog, skip the check.
        if (hasFocus && isFirstPopUpdate) {
            XUpdate.newBuild(this).updateUrl("https://app-server.example:8000/api/sysVersionInfo/get").update();
            isFirstPopUpdate = false;
        }
    }

    private void popUpDialog(String errMsg) {
        // 创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 设置对话框标题和消息
        builder.setTitle("温馨提示").setMessage(errMsg)
                .setPositiveButton("跳转小程序", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // This request reuses api, which regToWx sets after the dialog is built
                        // but before any of its buttons can be pressed.
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = "pages/login/login";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();

    }

    /**
     * Registers the app ID once now, and again each time WeChat broadcasts its refresh action. The
     * receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
