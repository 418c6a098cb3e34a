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

    public final void setUsage(HashMap<String, Long> usage, Long tt) {
        sizes = usage;
        total = tt;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // As always, draw on the parent's canvas first
        super.onDraw(canvas);

        float granularity;
        int resID;

        float gran = 0;
        String[] locales = SoundConstants.locales;
        for (int i = 0; i < 17; i++) {
            String locale = locales[i];
            Long size = sizes.get(locale);

            if (size != null && size > 0) {

                granularity = (size * canvas.getWidth()) / total;
                resID = getContext().getResources().getIdentifier("mt_"+locale, "color", getContext().getPackageName());
                paint.setColor(ContextCompat.getColor(getContext(), resID));
                canvas.drawRect(gran, 0, gran+granularity, canvas.getHeight(), paint);

                gran = gran + granularity;
            }
        }
    }
}
