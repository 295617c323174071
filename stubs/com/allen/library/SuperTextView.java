/*
 * Replacement for SuperTextView (not served here): a clickable row that shows its left top
 * string, its left string (android:text at first) and its left bottom string, a line each. A row
 * that is set not clickable ignores clicks.
 */
package com.allen.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private CharSequence leftTop = "", left, leftBottom = "";
    private OnSuperTextViewClickListener listener;

    public static class OnSuperTextViewClickListener {
        public void onSuperTextViewClick() {
        }
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = getText();
        setClickable(true);
    }

    public SuperTextView setLeftTopString(CharSequence text) {
        leftTop = text;
        return show();
    }

    public SuperTextView setLeftString(CharSequence text) {
        left = text;
        return show();
    }

    public SuperTextView setLeftBottomString2(CharSequence text) {
        leftBottom = text;
        return show();
    }

    private SuperTextView show() {
        StringBuilder text = new StringBuilder();
        for (CharSequence line : new CharSequence[]{leftTop, left, leftBottom}) {
            if (!TextUtils.isEmpty(line)) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        setText(text);
        return this;
    }

    public SuperTextView setOnSuperTextViewClickListener(OnSuperTextViewClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean performClick() {
        if (isClickable() && listener != null) {
            listener.onSuperTextViewClick();
        }
        return super.performClick();
    }
}
