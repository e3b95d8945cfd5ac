// Stand-in for XPopup, which no registry serves.
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartGlideImageLoader {
    private final boolean highQuality;
    private final int errorImg;

    public SmartGlideImageLoader(boolean highQuality, int errorImg) {
        this.highQuality = highQuality;
        this.errorImg = errorImg;
    }

    public void loadImage(int position, Object url, ImageView imageView) {
        if (highQuality) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Glide.with(imageView).load(url).error(errorImg).into(imageView);
    }
}
