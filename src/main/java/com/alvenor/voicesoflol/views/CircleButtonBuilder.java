/*
 * Builds a round floating button over an activity's content view. The setters record gravity,
 * margins, icon and fill color. build then creates the CircleButtonView, paints it, attaches it to
 * android.R.id.content with the stored layout params and returns it. The button is a fixed 72 dp
 * square, converted with the density read in the constructor.
 */
package com.alvenor.voicesoflol.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CircleButtonBuilder {

    private final Activity activity;
    @SuppressLint("RtlHardcoded")
    private int gravity = Gravity.RIGHT | Gravity.BOTTOM;
    private FrameLayout.LayoutParams layoutParams;
    private Drawable icon;
    private int color = Color.WHITE;
    private int sizePx = 0;
    private float density = 0;

    public CircleButtonBuilder(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
        this.sizePx = CircleButtonBuilder.dpToPx(72, density);
        this.layoutParams = new FrameLayout.LayoutParams(sizePx, sizePx);
        this.layoutParams.gravity = this.gravity;
        this.activity = activity;
    }

    private static int dpToPx(int dp, float density) {
        // Adding 0.5 before the cast rounds to nearest: 72 dp at density 1.5 gives 108.5, which
        // truncates to 108.
        return (int) (dp * density + 0.5f);
    }

    public final CircleButtonView build() {
        CircleButtonView circleView = new CircleButtonView(activity);
        circleView.initPaints(color);

        // setIcon must have been given a BitmapDrawable before this, since both the cast here and
        // onDraw depend on the bitmap.
        circleView.icon = ((BitmapDrawable) icon).getBitmap();
        circleView.invalidate();

        // Gravity is copied again so that a gravity set after the constructor still takes effect.
        layoutParams.gravity = this.gravity;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(circleView, layoutParams);
        return circleView;
    }

    @SuppressLint("RtlHardcoded")
    public final CircleButtonBuilder setGravityTopEnd(int gravity) {
        this.gravity = Gravity.RIGHT | Gravity.TOP;
        return this;
    }

    public final CircleButtonBuilder setMargins(int left, int top, int right, int bottom) {
        // Each margin is taken in dp and converted now, so 16 dp at density 2.0 becomes 32 px.
        this.layoutParams.setMargins(CircleButtonBuilder.dpToPx(left, this.density), CircleButtonBuilder.dpToPx(top, this.density), CircleButtonBuilder.dpToPx(right, this.density), CircleButtonBuilder.dpToPx(bottom, this.density));
        return this;
    }

    public final CircleButtonBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public final CircleButtonBuilder setColor(int color) {
        this.color = color;
        return this;
    }
}
