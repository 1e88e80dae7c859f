// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: the builder that configures a
// popup and hands it back ready to show. Options the code sets under short names whose effect is
// not known (T, Q, L, H, c0, G, X) are accepted and have no effect here.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final BasePopupView.PopupInfo info = new BasePopupView.PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** Whether the back key dismisses the popup. */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            info.position = position;
            return this;
        }

        /** The view an attached popup is shown beside. */
        public Builder atView(View atView) {
            info.atView = atView;
            return this;
        }

        public Builder T(Boolean value) { return this; }

        public Builder Q(Boolean value) { return this; }

        public Builder L(Boolean value) { return this; }

        public Builder H(Boolean value) { return this; }

        public Builder c0(Boolean value) { return this; }

        public Builder G(Boolean value) { return this; }

        public Builder X(Boolean value) { return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = info;
            return popup;
        }

        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            AttachListPopupView popup = new AttachListPopupView(context, data, iconIds, listener);
            popup.popupInfo = info;
            return popup;
        }
    }
}
