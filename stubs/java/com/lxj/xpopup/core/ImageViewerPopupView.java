// Stand-in for XPopup, which no registry serves.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.List;

/** Full screen pages of images; the listener hears each new page and hands back its source view. */
public class ImageViewerPopupView extends BasePopupView {
    public final ViewPager pager;
    public ImageView srcView;

    public ImageViewerPopupView(Context context, List<Object> urls, int position, int bgColor,
                                SmartGlideImageLoader loader, OnSrcViewUpdateListener listener) {
        super(context);
        pager = new ViewPager(context);
        pager.setBackgroundColor(bgColor);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                // Each page is a plain ImageView with no pinch zoom, while the library's viewer
                // pages can be zoomed. There is also no transition from the source view when the
                // viewer opens or closes.
                ImageView imageView = new ImageView(container.getContext());
                loader.loadImage(i, urls.get(i), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                listener.onSrcViewUpdate(ImageViewerPopupView.this, i);
            }
        });
        addView(pager);
    }

    @Override
    protected void onCreate() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
    }
}
