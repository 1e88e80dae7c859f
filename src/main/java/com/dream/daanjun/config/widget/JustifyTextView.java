/*
 * Draws the laid-out lines itself rather than through the default drawing. Each wrapped line that
 * does not end a paragraph is drawn one character at a time, with an equal extra gap between
 * characters. Paragraph-end lines and one-character lines are drawn plainly from the left.
 */
package com.dream.daanjun.config.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose wrapped lines are spread to the full width, the space added evenly between the
 * characters; the last line of each paragraph keeps its natural spacing.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // No layout exists before the first measure, so the default drawing is used then.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The text is drawn by hand, so the paint must carry the current color and state.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        canvas.save();
        // Layout positions are relative to the padded content area, so the canvas is shifted by
        // the padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = layout.getLineBaseline(i);
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            String shown = line.replace("\n", "");
            // A line with fewer than two characters has no gap to divide, and the division below
            // would divide by zero.
            if (paragraphEnd || shown.length() < 2) {
                canvas.drawText(shown, 0, y, paint);
                continue;
            }
            // Example: a 300 px width and a 7-character line measuring 240 px give a gap of 60 / 6
            // = 10 px, so the last character ends at the right edge.
            float gap = (width - paint.measureText(shown)) / (shown.length() - 1);
            float x = 0;
            for (int c = 0; c < shown.length(); c++) {
                String ch = String.valueOf(shown.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
        canvas.restore();
    }
}
