/*
 * Shows one camera in a bottom sheet: its title and description, one arrow icon per direction key,
 * and a three-column grid of its images, where tapping an image opens a full-screen viewer. The
 * static list carries the data between the steps: onCreate clears it and fills it from the
 * semicolon-separated image path, and ImageAdapter both binds and hands that same list to the
 * viewer. The adapter must therefore be built only after onCreate has filled the list. The sheet
 * is at most half the screen tall, and the back key does not close it.
 */
package com.sellano.moxing.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sellano.moxing.R;
import com.sellano.moxing.domain.CameraInfo;
import com.sellano.moxing.util.DisplayUtil;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class CameraCommentPopup extends BottomPopupView {
    /**
     * Shared by every instance and cleared on each onCreate, so opening a second popup replaces
     * the image data seen by any adapter still bound to it.
     */
    public static ArrayList<Object> list = new ArrayList<>();

    /**
     * Needs a non-null title, because onCreate calls trim() on it directly.
     */
    private CameraInfo cameraInfo;
    RecyclerView recyclerView;

    public CameraCommentPopup(@NonNull Context context, CameraInfo cameraInfo) {
        super(context);
        this.cameraInfo = cameraInfo;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        list.clear();
        ((TextView) findViewById(R.id.title)).setText(cameraInfo.getTitle().trim());
        ((TextView) findViewById(R.id.cameraDesc)).setText(cameraInfo.getDesc());
        // Hyphens become underscores so the keys match setImageRes, for example "E-W,N-S" becomes
        // "E_W,N_S"; a null direction stays null and adds no icons.
        String direction = cameraInfo.getDirection() == null ? null : cameraInfo.getDirection().replaceAll("-", "_");
        if (direction != null && !"".equals(direction)) {
            // Each comma-separated key adds one 22dp ImageView. Keys are not trimmed, so " N_S"
            // matches nothing and leaves an empty icon slot.
            String[] directions = direction.split(",");
            LinearLayout directionLayout = findViewById(R.id.directionLayout);
            for (String key : directions) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 22), DisplayUtil.dpToPx(getContext(), 22)));setImageRes(imageView,key);
                directionLayout.addView(imageView);
            }
        }

        String imgPath = cameraInfo.getImgPath();
        LinearLayout imgLayout = findViewById(R.id.imgLayout1);
        if (imgPath != null && !"".equals(imgPath)) {
            // For example "a.jpg;b.jpg" adds two entries, and the grid shows two cells.
            String[] imgArray = imgPath.split(";");
            for (String path : imgArray) {
                list.add(path);
            }
            // 设置RecyclerView
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            ImageAdapter adapter = new ImageAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            // With no image path the whole image section is hidden and the list stays empty after
            // the clear above.
            imgLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Only the four exact keys set a drawable; any other key leaves the view blank.
     */
    private void setImageRes(ImageView imageView, String key) {
        if ("E_W".equals(key)) {
            imageView.setImageResource(R.drawable.e_w);
        } else if ("W_E".equals(key)) {
            imageView.setImageResource(R.drawable.w_e);
        } else if ("N_S".equals(key)) {
            imageView.setImageResource(R.drawable.n_s);
        } else if ("S_N".equals(key)) {
            imageView.setImageResource(R.drawable.s_n);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "知乎评论 onShow");
    }

    @Override
    protected void onDismiss() {
        Log.e("tag", "知乎评论 onDismiss");
    }

    @Override
    protected int getMaxHeight() {
        // For example a 2000px screen gives a maximum of 1000px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .5f);
    }

    @Override
    protected boolean onBackPressed() {
        // Because this always returns true, the back key only shows this toast and never dismisses
        // the sheet.
        Toast.makeText(getContext(), "拦截返回", Toast.LENGTH_SHORT).show();
        return true;//true：拦截；false：不拦截
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }

    /**
     * Static so it can read the outer static list, which the constructor passes as its data
     * source; the adapter works on that shared list, not on a copy.
     */
    public static class ImageAdapter extends EasyAdapter<Object> {

        public ImageAdapter() {
            super(list, R.layout.adapter_image);
        }

        @Override
        protected void bind(@NonNull ViewHolder holder, Object item, int position) {
            final ImageView imageView = (ImageView) holder.getView(R.id.image);
            // The item is one path string from the list; it is centre-cropped, then given 10dp
            // rounded corners, and the launcher icon shows if loading fails.
            Glide.with(imageView)
                    .load(item)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(10))))
                    .error(R.mipmap.ic_launcher)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the tapped cell's position within the full list, so
                    // swiping moves through the other images of the same camera.
                    new XPopup.Builder(holder.itemView.getContext())
                            .isTouchThrough(true)
                            .asImageViewer(imageView, position, list, false, true, -1, -1, ConvertUtils.dp2px(10), true, Color.rgb(32, 36, 46), new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                    // Hands the viewer the grid cell for its current page so the
                                    // close animation targets it.
                                    RecyclerView rv = (RecyclerView) holder.itemView.getParent();
                                    // findViewByPosition returns null for a cell that is scrolled
                                    // out of view, and that null is what the viewer receives.
                                    popupView.updateSrcView((ImageView) rv.getLayoutManager().findViewByPosition(position));
                                }
                            }, new SmartGlideImageLoader(true, R.mipmap.ic_launcher),null)
                            .show();
                }
            });
        }
    }
}
