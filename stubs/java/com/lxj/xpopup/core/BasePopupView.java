// Stand-in for XPopup, which no registry serves.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** A popup is a view in a dialog window; its layout is inflated and onCreate runs on the first show. */
public abstract class BasePopupView extends FrameLayout {
    public XPopupCallback callback;
    public boolean touchThrough;
    protected Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** True keeps the back key from closing the popup. */
    protected boolean onBackPressed() {
        return false;
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
            }
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            if (touchThrough) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
            dialog.setOnKeyListener((d, keyCode, event) -> {
                boolean back = keyCode == KeyEvent.KEYCODE_BACK;
                if (back && event.getAction() == KeyEvent.ACTION_UP && !onBackPressed()
                        && (callback == null || !callback.onBackPressed(this))) {
                    dismiss();
                }
                return back;
            });
            dialog.setOnDismissListener(d -> {
                onDismiss();
                if (callback != null) callback.onDismiss(this);
            });
            // Of the callback, only onBackPressed and onDismiss are ever called in this stub. The
            // library also reports onCreated, beforeShow, onShow and beforeDismiss.
            onCreate();
        }
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
