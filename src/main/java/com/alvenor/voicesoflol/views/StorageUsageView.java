/*
 * Draws a horizontal stacked bar of storage use. setUsage stores a map from locale to size with
 * the total and redraws; onDraw walks SoundConstants.locales in order and, for each locale with a
 * positive size, draws a segment whose width is its share of the total in a colour looked up by
 * the resource name "mt_" plus the locale.
 */
package com.alvenor.voicesoflol.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.alvenor.voicesoflol.util.SoundConstants;

import java.util.HashMap;

public class StorageUsageView extends View {

    /**
     * Starts empty, so a view drawn before setUsage shows no segments.
     */
    private HashMap<String, Long> sizes = new HashMap<>();
    private Paint paint = new Paint();
    private Long total;

    // Constructor
    public StorageUsageView(Context context) {
        super(context);

        paint.setStyle(Paint.Style.FILL);

        total = 0L;
    }

    public StorageUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStyle(Paint.Style.FILL);

        total = 0L;
    }

    /**
     * The map passed in is stored as given; total must be above zero whenever any size is
     * positive.
     */
    public final void setUsage(HashMap<String, Long> usage, Long total) {
        sizes = usage;
        this.total = total;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // As always, draw on the parent's canvas first
        super.onDraw(canvas);

        float width;
        int resID;

        float left = 0;
        for (String locale : SoundConstants.locales) {
            Long size = sizes.get(locale);

            if (size != null && size > 0) {

                // Long division that truncates before conversion to float: size 250 of a total of
                // 1000 on a 400-pixel canvas gives 100; the truncation can leave a few pixels
                // unfilled at the right end.
                width = (size * canvas.getWidth()) / total;
                // getIdentifier returns 0 when no such colour exists, so a colour resource named
                // for every locale that has data must exist.
                resID = getContext().getResources().getIdentifier("mt_"+locale, "color", getContext().getPackageName());
                paint.setColor(ContextCompat.getColor(getContext(), resID));
                canvas.drawRect(left, 0, left+width, canvas.getHeight(), paint);

                // Each segment starts where the previous one ended, so the order of
                // SoundConstants.locales sets the order of the bar.
                left = left + width;
            }
        }
    }
}
