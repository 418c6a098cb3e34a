/*
 * Receives the outcome of the champion icon request started by ChampionImageLoadTask. On success
 * it draws the icon itself as a circular bitmap with a 250 ms fade-in, instead of letting Glide
 * place the drawable.
 */
package com.alvenor.voicesoflol;

import android.view.animation.AlphaAnimation;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvenor.voicesoflol.util.BottomBar;

final class ChampionImageRequestListener implements RequestListener {
    private ChampionImageLoadTask task;

    ChampionImageRequestListener(final ChampionImageLoadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final boolean onException(final Exception e, final Object model, final Target target, final boolean firstResource) {
        // Returning false leaves failures to Glide's default handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(final Object resource, final Object model, final Target target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        return this.applyBitmap((GlideDrawable) resource);
    }

    /**
     * The drawable is rendered at its intrinsic width and height, cropped to a circle by
     * BottomBar.toCircleBitmap, and set on championImage before the fade starts.
     */
    private boolean applyBitmap(final GlideDrawable resource) {
        final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(250);

        try {
            this.task.loader.activity.championImage.setImageBitmap(BottomBar.toCircleBitmap(BottomBar.drawableToBitmap(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight())));
            this.task.loader.activity.championImage.startAnimation(fadeIn);
        } catch (final Exception ignored) {
            // The image is simply left unchanged
        }

        // True is returned even when drawing threw, which tells Glide the resource is handled, so
        // Glide never sets the uncropped drawable on the target itself.
        return true;
    }
}
