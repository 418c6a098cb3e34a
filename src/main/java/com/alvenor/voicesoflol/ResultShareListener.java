/*
 * Shares a finished game's score. It builds a text message with the score, mode and language, and
 * draws the app title and score onto a copy of a bundled image. It then saves that image to the
 * media store, offers text and image through a share chooser, and sends a share event to the
 * analytics tracker. The first entry of scores is the value shared throughout.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.util.SoundConstants;

final class ResultShareListener implements View.OnClickListener {
    
    private GameResultActivity activity;
    
    ResultShareListener(GameResultActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {

        // The mode label always merges the mode word with the solo label, whatever gameMode holds.
        String modeText = activity.getString(R.string.game_mode_mode_merge,
                activity.getString(R.string.game_mode_mode),
                activity.getString(R.string.game_mode_solo)
        );

        // Language 0 means all languages; any other value n takes locales[n-1] as the name of a
        // string resource, so language 2 shows the string named after the second locale.
        if (activity.language == 0)
            modeText += " (" + activity.getString(R.string.game_settings_languages_all) + ")";
        else
            modeText += " (" + activity.getString(activity.getResources().getIdentifier(SoundConstants.locales[activity.language-1], "string", activity.getPackageName())) + ")";

        String shareText = activity.getString(R.string.game_result_share_text,
                String.valueOf(activity.scores[0]),
                modeText,
                activity.getString(R.string.app_name));
        
        Context context = activity;
        String scoreText = activity.getString(R.string.game_result_title) + ": " + String.valueOf(activity.scores[0]);
        
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.game_share);
        
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);
        
        // The canvas draws straight into the mutable copy, so the bitmap later passed to the media
        // store carries the text.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.hextech_text_highlight));
        // density converts the size from dp to pixels: 20 becomes 40 pixels at a density of 2.0.
        paint.setTextSize((int) (20 * scale));
        paint.setShadowLayer(1f, 0f, 1f, ContextCompat.getColor(context, R.color.hextech_text_normal));
        paint.setFakeBoldText(true);
        
        String shareTitle = context.getString(R.string.app_name) + " " + context.getString(R.string.menu_game_title);
        
        Rect bounds = new Rect();
        paint.getTextBounds(shareTitle, 0, shareTitle.length(), bounds);
        // Centred horizontally; the baseline sits at height/6 + (height + text height)/2, so a 600
        // pixel image with 30 pixel text gives 100 + 315 = 415, below the middle.
        canvas.drawText(shareTitle, (bitmap.getWidth() - bounds.width()) / 2, bitmap.getHeight() / 6 + (bitmap.getHeight() + bounds.height()) / 2, paint);
        
        paint.setColor(ContextCompat.getColor(context, R.color.hextech_text_normal));
        paint.getTextBounds(scoreText, 0, scoreText.length(), bounds);
        // Bounds are measured again for the new text, and the same formula with height/3 puts the
        // score under the title: on the 600 pixel image with 30 pixel text, 200 + 315 = 515.
        canvas.drawText(scoreText, (bitmap.getWidth() - bounds.width()) / 2, bitmap.getHeight() / 3 + (bitmap.getHeight() + bounds.height()) / 2, paint);
        
        // insertImage returns a content URI string for the saved image, which becomes the shared
        // stream.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                bitmap, "score", null);
        
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.settings_about_share_app_using)));
        
        SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("GAME")
                .setAction("share")
                .setLabel("Shared game result Score: " + activity.scores[0] + " Players: " + activity.playerCount)
                .build());
    }
}
