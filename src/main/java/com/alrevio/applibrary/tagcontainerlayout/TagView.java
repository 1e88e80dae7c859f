/*
 * A text view drawn as a rounded grey chip that reports taps and long presses with the index and
 * text it was given.
 */
package com.alrevio.applibrary.tagcontainerlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout: its text in a rounded box; a tap or a long press is reported
 * with the tag's position.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {

        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    /**
     * Fixed at construction; TagContainerLayout passes the tag's index in its list.
     */
    private final int position;
    private OnTagClickListener listener;

    public TagView(Context context, final int position, String text) {
        super(context);
        this.position = position;
        setText(text);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#333333"));
        int padH = dp(12), padV = dp(6);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(dp(14));
        setBackground(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still gets
                // clicks; with no listener the tap does nothing.
                if (listener != null) {
                    listener.onTagClick(position, getText().toString());
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(position, getText().toString());
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    int dp(float value) {
        // Converts dp to pixels, rounded to the nearest: 12 dp at density 3 gives 36.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
