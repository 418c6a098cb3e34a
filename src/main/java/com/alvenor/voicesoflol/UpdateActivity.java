/*
 * Shows an update screen with an endlessly bobbing logo and runs UpdateFinishTask on a new thread.
 * If the no-ads preference is set, it first turns off download, banner and resume ads and auto
 * play in SoundConstants, before the background task starts.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import com.alvenor.voicesoflol.util.SoundConstants;

public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        ImageView logo = (ImageView) findViewById(R.id.update_logo);
        // The logo moves 50 pixels down over one second and back again, eased at both ends and
        // repeating forever.
        Animation anim = new TranslateAnimation(0, 0, 0, 50);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        logo.startAnimation(anim);

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_NOADS", false)) {
            SoundConstants.downloadAdsEnabled = false;
            SoundConstants.bannerAdsEnabled = false;
            SoundConstants.resumeAdsEnabled = false;
            SoundConstants.autoPlayEnabled = false;
        }

        new Thread(new UpdateFinishTask(this)).start();
    }

}
