/*
 * An image view measured as a square, taking its height from its measured width.
 */
package com.welvelia.karaokelite.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView2 extends AppCompatImageView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that getMeasuredWidth holds the width chosen from the spec; the
        // height spec passed in then has no effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // square: height follows the measured width
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public MyImageView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
