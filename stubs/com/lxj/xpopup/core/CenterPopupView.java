// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: a popup whose content sits in
// the middle of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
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
        return Gravity.CENTER;
    }
}
