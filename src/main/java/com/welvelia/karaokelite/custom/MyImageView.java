/*
 * An image view whose height is set from its measured width at a 16:9 ratio.
 */
package com.welvelia.karaokelite.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the width first. For example, 320 px wide gives (320*9)/16 = 180 px high,
        // with integer division rounding down.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep a 16:9 aspect ratio based on the measured width
        setMeasuredDimension(getMeasuredWidth(), (getMeasuredWidth() * 9) /16);
    }

    public MyImageView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }
}
