// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: a drawer whose content sits at
// the side of the window that the builder's popupPosition names.
package com.lxj.xpopup.core;

import android.content.Context;

public class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }
}
