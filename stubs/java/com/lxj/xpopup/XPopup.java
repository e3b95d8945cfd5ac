// Stand-in for XPopup, which no registry serves.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean touchThrough;
        private XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isTouchThrough(boolean touchThrough) {
            this.touchThrough = touchThrough;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.touchThrough = touchThrough;
            popupView.callback = callback;
            return popupView;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int position, List<Object> urls, boolean isInfinite,
                                                  boolean isShowPlaceHolder, int placeholderColor, int placeholderStroke,
                                                  int placeholderRadius, boolean isShowSaveBtn, int bgColor,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  SmartGlideImageLoader imageLoader, Object longPressListener) {
            // Only the urls, position, background colour, loader and update listener reach the
            // viewer. The infinite, placeholder, save-button and long-press arguments are ignored
            // here, though the library applies them.
            ImageViewerPopupView viewer = new ImageViewerPopupView(context, urls, position, bgColor, imageLoader, srcViewUpdateListener);
            viewer.updateSrcView(srcView);
            asCustom(viewer);
            return viewer;
        }
    }
}
