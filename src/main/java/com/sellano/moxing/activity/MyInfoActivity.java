/*
 * Profile page that reads the stored user info JSON through LoginManager and shows the nickname,
 * user name, a blurred background and a circular avatar. The index layout's click handler is set
 * before the user data is read, so opening MapActivity still works when no user info is stored or
 * the JSON cannot be parsed.
 */
package com.sellano.moxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellano.moxing.R;
import com.sellano.moxing.util.LoginManager;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends Activity {

    private LinearLayout indexLayout;

    private ImageView blurImageView;

    private ImageView avatarImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        indexClickInit();
        LoginManager loginManager = new LoginManager(this);
        String userInfoStr = loginManager.getUserInfo();
        // Null or empty user info skips all of the setup below and leaves the views as the layout
        // defines them.
        if (userInfoStr!= null && !"".equals(userInfoStr)) {
            // getString throws if avatarUrl, nickName or userName is missing. The catch then skips
            // every later step, including both image loads.
            try {
                JSONObject userInfo = new JSONObject(userInfoStr);
                String avatarUrl = userInfo.getString("avatarUrl");
                String nickName = userInfo.getString("nickName");
                String userName = userInfo.getString("userName");
                TextView nickNameText = findViewById(R.id.user_name);
                TextView userNameText = findViewById(R.id.user_val);
                nickNameText.setText(nickName);
                userNameText.setText(userName);
                blurImageView = findViewById(R.id.iv_blur);
                avatarImageView = findViewById(R.id.iv_avatar);
                //  Glide 使用 BlurTransformation 加载图片到 ImageView
                Glide.with(this)
                        .load("http://images.example/background.jpg")
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(10,25)))
                        .into(blurImageView);
                Glide.with(this)
                        .load(avatarUrl)
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                        .into(avatarImageView);
            } catch (JSONException jsonException) {
                Log.e("MyInfo",jsonException.getMessage());
            }
        }
    }

    private void indexClickInit() {
        indexLayout = findViewById(R.id.IndexLayout);
        indexLayout.setOnClickListener(v -> {
            startActivity(new Intent(MyInfoActivity.this,MapActivity.class));
        });
    }
}
