// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: a popup whose content sits at
// the bottom of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected int getContentGravity() {
        return Gravity.BOTTOM;
    }
}
