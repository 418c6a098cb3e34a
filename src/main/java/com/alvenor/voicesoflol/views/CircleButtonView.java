/*
 * Draws a shadowed filled circle with a centered bitmap icon and scales it in and out. initPaints
 * rebuilds the paints for a fill color and records the base color. Touch events call it with a
 * darker shade on press and the base color on release. shrink and grow share the shrunk flag, so
 * each runs only from the opposite state.
 */
package com.alvenor.voicesoflol.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import com.alvenor.voicesoflol.util.BottomBar;

@SuppressLint("ClickableViewAccessibility")
public final class CircleButtonView extends View {

    Bitmap icon;
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private Paint fillPaint;
    private Paint iconPaint;
    private boolean shrunk = false;
    /**
     * -1 is the int value of Color.WHITE, so the first initPaints call passes its check and stores
     * its color.
     */
    private int color = -1;

    public CircleButtonView(Context context) {
        super(context);
        initPaints(Color.WHITE);
    }

    public final void shrink() {
        if (!shrunk) {
            // Scaling changes only drawing, not layout, so the view keeps its place while
            // invisible.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1, 0);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1, 0);

            AnimatorSet animators = new AnimatorSet();
            animators.playTogether(scaleX, scaleY);
            animators.setInterpolator(accelerateInterpolator);
            // Shrinking takes 100 ms on an accelerating curve; grow takes 200 ms with overshoot,
            // briefly passing full size before settling.
            animators.setDuration(100);
            animators.start();
            shrunk = true;
        }
    }

    public final void initPaints(int color) {
        setWillNotDraw(false);
        // Software rendering lets the shadow layer on fillPaint be drawn around the circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Remember the base color until a non-white one has been set
        if (this.color == Color.WHITE) {
            this.color = color;
        }
        // Initialize the Paint object
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        // The shadow has a 10 px blur, sits 3.5 px lower and is black at alpha 100 of 255.
        fillPaint.setShadowLayer(10.0f, 0.0f, 3.5f, Color.argb(100, 0, 0, 0));

        // Initialize the Paint object
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        invalidate();
    }

    public final void grow() {
        if (shrunk) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0, 1);

            AnimatorSet animators = new AnimatorSet();
            animators.playTogether(scaleX, scaleY);
            animators.setInterpolator(overshootInterpolator);
            animators.setDuration(200);
            animators.start();
            shrunk = false;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Being clickable makes super.onTouchEvent return true, so the view keeps receiving the
        // gesture after ACTION_DOWN, including ACTION_UP.
        this.setClickable(true);
        // The radius is width/2.6, so a 144 px view gives about 55 px, leaving room inside the
        // view for the shadow.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) (getWidth() / 2.6), fillPaint);
        // Integer division centres the icon: a 144 px view and a 48 px icon put its left edge at
        // 48.
        canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2, iconPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Release repaints with the stored base color; press repaints with BottomBar.darken of
            // it.
            initPaints(color);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initPaints(BottomBar.darken(color));
        }
        return super.onTouchEvent(event);
    }
}
