/*
 * Stand-in for the mini equalizer library, which no registry serves: three bars that move while
 * animating and rest low when stopped.
 */
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private boolean animating;
    private int step;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar colour is fixed and attrs is not read, unlike the library, which takes its
        // foreground colour and animation duration from XML attributes.
        paint.setColor(0xFFC62828);
    }

    public void animateBars() {
        animating = true;
        invalidate();
    }

    public void stopBars() {
        animating = false;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            float level = animating ? 0.3f + 0.7f * (((step + i * 3) % 7) / 6f) : 0.2f;
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        if (animating) {
            step++;
            postInvalidateDelayed(150);
        }
    }
}
