/*
 * Implements every XPopupCallback hook as a no-op, with onBackPressed returning false. Extending
 * it lets a caller override only the hooks it needs.
 */
package com.sellano.moxing.popup;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupCallbackImpl implements XPopupCallback {
    @Override
    public void onShow(BasePopupView popupView) {

    }

    @Override
    public void onDismiss(BasePopupView popupView) {

    }

    @Override
    public void beforeShow(BasePopupView popupView) {

    }

    @Override
    public void beforeDismiss(BasePopupView popupView) {

    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        // Returning false leaves back-key handling to the popup itself.
        return false;
    }

    @Override
    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

    }

    @Override
    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

    }

    @Override
    public void onCreated(BasePopupView popupView) {

    }

    @Override
    public void onClickOutside(BasePopupView popupView) {

    }
}
