/*
 * A ConstraintLayout with a switchable touch block: setCollapsed stores a flag that the intercept
 * hook returns for every touch event.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OutStreamVideoCoverLayout extends ConstraintLayout {
    /**
     * False by default, so touches reach the children until setCollapsed(true) is called; a change
     * applies from the next touch event.
     */
    private boolean collapsed = false;

    public OutStreamVideoCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setSnap(boolean snap) {
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    // Child views receive no touches while the layout is collapsed.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return collapsed;
    }
}
