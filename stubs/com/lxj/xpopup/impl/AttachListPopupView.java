// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: a list of choices shown beside
// a view; choosing one tells the listener and closes the list.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {

    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener listener;

    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener listener) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    @Override
    protected View createContent() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(Color.BLACK);
            item.setPadding(32, 24, 32, 24);
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called with no null check and the list always closes; XPopup
                    // skips a null listener and closes only when autoDismiss is set.
                    listener.onSelect(position, data[position]);
                    dismiss();
                }
            });
            list.addView(item);
        }
        return list;
    }

    @Override
    protected int getContentGravity() {
        return 0;
    }

    @Override
    protected void onShow() {
        // Placed at the anchor view: above it for PopupPosition.Top, else below it.
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return;
        }
        final View content = getChildAt(0);
        int[] at = new int[2], origin = new int[2];
        anchor.getLocationInWindow(at);
        ((View) getParent()).getLocationInWindow(origin);
        content.setTranslationX(at[0] - origin[0]);
        final int top = at[1] - origin[1];
        final int bottom = top + anchor.getHeight();
        content.post(new Runnable() {
            @Override
            public void run() {
                // XPopup also puts the list above the anchor when too little room is left below
                // it.
                content.setTranslationY(popupInfo.position == PopupPosition.Top
                        ? top - content.getHeight() : bottom);
            }
        });
    }
}
