/*
 * Circular sound button that draws its own state: ring colour by downloaded and pressed, a
 * spinning arc while loading, a progress arc and stop square while playing, and a play triangle
 * otherwise. Colours and two paints are static and set by the first instance, so every button
 * shares them. play prepares a MediaPlayer from a file and hands the view to a
 * PlaybackCompletionListener and a PlaybackRunnable thread; those same-package classes can reach
 * progressPosition and playing. When the SOUND_OVERLAP preference is off, the static activeButtons
 * list lets a new play stop the other buttons.
 */
package com.alvenor.voicesoflol.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.SoundboardApplication;
import com.alvenor.voicesoflol.util.BottomBar;

import java.io.File;
import java.util.ArrayList;

public class SoundButtonView extends View {

    private static Paint arcPaint;
    private static Paint fillPaint;
    private static int normalTextColor;
    private static int subTextColor;
    private static int subTextColorArgb;
    private static int highlightColor;
    private static int highlightColorArgb;
    /**
     * Shared by all buttons and used only when overlap is off; onDetachedFromWindow removes a
     * button so the list does not keep detached views.
     */
    private static ArrayList<SoundButtonView> activeButtons = new ArrayList<>();
    private Paint shadowPaint;
    private Paint ringPaint;
    private Path playIconPath;
    private RectF arcBounds;
    private boolean pressed;
    private int sweepLength = 1;
    private int arcStart = 0;
    private float spinAngle = 0;
    private int arcLimit = 0;
    /**
     * One player per view, created on the first play and reused afterwards.
     */
    public MediaPlayer player;
    /**
     * Position in the same unit as duration, which comes from MediaPlayer.getDuration in
     * milliseconds.
     */
    int progressPosition;
    private int duration;
    boolean playing;
    private boolean downloaded;
    private boolean loading;

    public SoundButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A new view has no player yet, so these defaults always apply; duration 1 keeps the
        // progress division in onDraw off zero before the first play.
        if (player == null) {
            progressPosition = 0;
            duration = 1;
            playing = false;
            downloaded = false;
            loading = false;
        }

        // Zero means the shared colour is not set yet, so only the first button resolves it; the
        // darkened variants are the ones onDraw uses while pressed.
        if (highlightColorArgb == 0)
            highlightColorArgb = BottomBar.darken(ContextCompat.getColor(context, R.color.hextech_background_highlight));
        if (highlightColor == 0)
            highlightColor = ContextCompat.getColor(context, R.color.hextech_background_highlight);
        if (subTextColorArgb == 0)
            subTextColorArgb = BottomBar.darken(ContextCompat.getColor(context, R.color.hextech_text_sub));
        if (subTextColor == 0)
            subTextColor = ContextCompat.getColor(context, R.color.hextech_text_sub);
        if (normalTextColor == 0)
            normalTextColor = ContextCompat.getColor(context, R.color.hextech_text_normal);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(subTextColor);
        shadowPaint.setShadowLayer(4f, 0f, 2f, Color.BLACK);
        // Each view gets a software layer, which lets the setShadowLayer shadows on the circle and
        // icon draw.
        setLayerType(SoundButtonView.LAYER_TYPE_SOFTWARE, this.shadowPaint);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(subTextColor);

        // Static paints are shared by all buttons
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(normalTextColor);
            setLayerType(SoundButtonView.LAYER_TYPE_SOFTWARE, fillPaint);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setShadowLayer(4f, 0f, 2f, Color.BLACK);
        }
        if (arcPaint == null) {
            arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            arcPaint.setColor(normalTextColor);
            arcPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Call play() first to prepare the player... ugly
     */
    public final void stopPlayback() {
        // stop followed by reset returns the MediaPlayer to its idle state, the only state in
        // which play can call setDataSource again.
        player.stop();
        player.reset();
        playing = false;
        invalidate();
    }

    public final void play(Activity activity, File fileLocation) {
        // Overlap defaults to on; with it off, every playing button in the list stops and the list
        // ends with only this one, so it is the one stopped next time.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SOUND_OVERLAP", true)) {
            for (SoundButtonView sbv : activeButtons) {
                if (sbv.playing)
                    sbv.stopPlayback();
            }
            activeButtons.clear();
            activeButtons.add(this);
        }

        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            player.setDataSource(fileLocation.getPath());
            player.prepare();
            // The completion listener is set again after each prepare and gets this view.
            player.setOnCompletionListener(new PlaybackCompletionListener(this));

            playing = true;
            progressPosition = 0;
            // Duration is taken after prepare, when the player knows the file's length.
            duration = player.getDuration();
            invalidate();

            // The background runnable gets this view and the activity, so it can update the view
            // from the UI thread.
            new Thread(new PlaybackRunnable(this, activity)).start();
        } catch (Exception e) {
            // Any failure in creating, preparing or starting is reported as a non-fatal analytics
            // exception, and playing stays as it was.
            SoundboardApplication.tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription("Error playing sound: " + e.getClass().getName() + ":" + e.getMessage())
                    .setFatal(false)
                    .build());
        }
    }

    public final void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final boolean isDownloaded() {
        return downloaded;
    }

    public final boolean isLoading() {
        return loading;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activeButtons.remove(this);
        // Stops only an active player; the player itself is kept, so the view can be attached and
        // used again.
        if (player != null && player.isPlaying())
            player.stop();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        try {
            // Downloaded buttons use the highlight colour and others the sub-text colour; pressing
            // swaps in the darkened variant and moves the shadow's y offset from 2 to 0 so the
            // button looks flat.
            if (downloaded) {
                if (pressed) {
                    shadowPaint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
                    shadowPaint.setColor(highlightColorArgb);
                    ringPaint.setColor(highlightColorArgb);
                } else {
                    shadowPaint.setShadowLayer(4f, 0f, 2f, Color.BLACK);
                    shadowPaint.setColor(highlightColor);
                    ringPaint.setColor(highlightColor);
                }
            } else {
                if (pressed) {
                    shadowPaint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
                    shadowPaint.setColor(subTextColorArgb);
                    ringPaint.setColor(subTextColorArgb);
                } else {
                    shadowPaint.setShadowLayer(4f, 0f, 2f, Color.BLACK);
                    shadowPaint.setColor(subTextColor);
                    ringPaint.setColor(subTextColor);
                }
            }

            // Advances the spinner one step per onDraw call: from sweep 1 the arc grows by 4 per
            // frame until it reaches 201, then its start moves 4 forward and its sweep shrinks 4
            // per frame. Once the start is more than 200 past arcLimit (start 204 on the first
            // lap), that start becomes the new limit and the sweep restarts at 1, while spinAngle
            // turns the whole arc 4 degrees per frame.
            if (loading) {
                if (arcStart == arcLimit)
                    sweepLength += 4;
                if (sweepLength >= 200 || arcStart > arcLimit)  {
                    arcStart += 4;
                    sweepLength -= 4;
                }
                if (arcStart > 200 + arcLimit) {
                    arcLimit = arcStart;
                    arcStart = arcLimit;
                    sweepLength = 1;
                }
                spinAngle += 4;
            } else {
                // Leaving the loading state resets the spinner so the next load starts from a
                // one-degree arc at the top.
                sweepLength = 1;
                arcStart = 0;
                spinAngle = 0;
                arcLimit = 0;
            }

            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2.25f, shadowPaint);

            // draw inner arc
            if (!loading && playing)
                canvas.drawArc(arcBounds, -90, 360 * progressPosition / duration, true, arcPaint);
            if (loading && !playing)
                canvas.drawArc(arcBounds, arcStart + spinAngle - 90, sweepLength, true, arcPaint);

            // The smaller ring is drawn over the arc's wedge, so only an outer band of the
            // progress or spinner arc shows.
            if (loading || playing)
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2.5f, ringPaint);

            // "play" icon
            if (!playing)
                canvas.drawPath(playIconPath, fillPaint);

            // "stop" icon
            if (playing)
                canvas.drawRect((getWidth() / 2) - (getWidth() / 8f), (getHeight() / 2) - (getHeight() / 8f),
                        (getWidth() / 2) + (getWidth() / 8f), (getHeight() / 2) + (getHeight() / 8f), fillPaint);
        } catch (ArithmeticException ignored) {
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // prepare for drawing
        if (arcBounds == null)
            arcBounds = new RectF((getWidth() / 2) - (getWidth() / 2.25f),
                    (getHeight() / 2) - (getHeight() / 2.25f),
                    (getWidth() / 2) + (getWidth() / 2.25f),
                    (getHeight() / 2) + (getHeight() / 2.25f));

        if (playIconPath == null) {
            playIconPath = new Path();
            playIconPath.setFillType(Path.FillType.EVEN_ODD);
            // For an 80-pixel-wide view the triangle's flat side is at x 30 and its tip at x 50,
            // each a width/8 of 10 from the centre at 40.
            playIconPath.moveTo((getWidth() / 2) - (getWidth() / 8f), (getHeight() / 2) - (getHeight() / 8f));
            playIconPath.lineTo((getWidth() / 2) - (getWidth() / 8f), (getHeight() / 2) + (getHeight() / 8f));
            playIconPath.lineTo((getWidth() / 2) + (getWidth() / 8f), (getHeight() / 2));
            playIconPath.lineTo((getWidth() / 2) - (getWidth() / 8f), (getHeight() / 2) - (getHeight() / 8f));
            playIconPath.close();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    // Tracks the pressed state for drawing
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move mark the button pressed; any other action, including up and cancel, clears
        // it, and each case redraws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                invalidate();
                break;
            default:
                pressed = false;
                invalidate();
        }
        // Passing the event on to View keeps its normal click handling working.
        return super.onTouchEvent(event);
    }
}
