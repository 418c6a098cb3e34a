/*
 * Receives Glide's result for one champion icon request and, on success, draws the icon itself as
 * a circular bitmap that fades in over 250 ms. It reaches the target ImageView through the
 * GlideLoadTask that created it and that task's IconLoadTask. Failures return false, so Glide
 * handles them in its usual way.
 */
package com.alvenor.voicesoflol.ui;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvenor.voicesoflol.util.BottomBar;

/**
 * Glide load listener
 */
final class IconLoadListener implements RequestListener {

    /**
     * The task that is hosting this listener
     */
    private GlideLoadTask task;

    /**
     * Creates a Glide task listener
     *
     * @param task The task that created this listener
     */
    IconLoadListener(GlideLoadTask task) {
        this.task = task;
    }

    private boolean showIcon(GlideDrawable icon) {
        final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(250);
        try {
            // Any exception from the bitmap conversion or the view update is swallowed, which
            // leaves the view unchanged and the fade not started.
            Bitmap image = BottomBar.toCircleBitmap(BottomBar.toCircleBitmap(BottomBar.drawableToBitmap(
                    icon, icon.getIntrinsicWidth(),
                    icon.getIntrinsicHeight())));
            task.loader.iconView.setImageBitmap(image);
            task.loader.iconView.startAnimation(fadeIn);
        } catch (Exception ignored) {}
        return true;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean fromMemoryCache, boolean isFirstResource) {
        // The cast assumes Glide delivers a GlideDrawable. Returning true tells Glide the target
        // was handled here, so it does not also set the raw drawable.
        showIcon((GlideDrawable) resource);
        return true;
    }
}
