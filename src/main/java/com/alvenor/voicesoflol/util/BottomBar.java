package com.alvenor.voicesoflol.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.alvenor.voicesoflol.model.ChampionData;
import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.SoundboardApplication;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.ChampionMeta;
import com.alvenor.voicesoflol.views.SoundButtonView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.WeakHashMap;

/**
 * The player bar at the bottom of the champion and favourites screens. It shows the clip that plays,
 * opens the set-as menu for it and adds it to the favourites.
 */
public final class BottomBar implements View.OnClickListener {

    /**
     * One bar for each screen
     */
    private static final WeakHashMap<Activity, BottomBar> bars = new WeakHashMap<>();

    /**
     * The screen holding the bar, its container view and its title view
     */
    final Activity activity;
    final View container;
    private final TextView titleView;

    /**
     * The champion, the button, the label, the file and the language of the bound clip
     */
    Champion champion;
    SoundButtonView soundButton;
    String title;
    private File file;
    private String language;

    private BottomBar(Activity activity) {
        this.activity = activity;
        container = activity.findViewById(R.id.bottombar_container);
        titleView = (TextView) activity.findViewById(R.id.bottombar_title);
        activity.findViewById(R.id.bottombar_favorite).setOnClickListener(this);
    }

    /**
     * @param activity A screen whose layout holds the bar
     * @return The bar of that screen
     */
    public static BottomBar getInstance(Activity activity) {
        BottomBar bar = bars.get(activity);
        if (bar == null) {
            bar = new BottomBar(activity);
            bars.put(activity, bar);
        }
        return bar;
    }

    public void setSoundButton(SoundButtonView soundButton) {
        this.soundButton = soundButton;
    }

    /**
     * @param title The label of the clip, shown in the bar
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * @param champion The champion of the clip
     */
    public void setChampion(Champion champion) {
        this.champion = champion;
    }

    /**
     * Binds the clip's file and language; the set-as menu works on this file.
     */
    public void bind(File file, String language) {
        this.file = file;
        this.language = language;
        activity.findViewById(R.id.bottombar_setas).setOnClickListener(new SetAsClickListener(this, title, file));
    }

    /**
     * Slides the bar in once a clip is bound, unless it shows already
     */
    public void showBar() {
        if (file != null && container.getVisibility() != View.VISIBLE) {
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            slideIn.setDuration(250);
            slideIn.setAnimationListener(new ShowAnimationListener(this));
            container.startAnimation(slideIn);
        }
    }

    /**
     * Slides the bar out, unless it is hidden already
     */
    public void hideBar() {
        if (container.getVisibility() == View.VISIBLE) {
            Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            slideOut.setDuration(250);
            slideOut.setAnimationListener(new HideAnimationListener(this));
            container.startAnimation(slideOut);
        }
    }

    /**
     * The favourite button: adds the bound clip to the favourites
     */
    @Override
    public void onClick(View view) {
        ChampionMeta clip = new ChampionMeta();
        clip.setCodename(champion.getCodename());
        clip.setTitle(title);
        clip.setLanguage(language);
        clip.setFileName(file.getName());
        ChampionData.addFavorite(activity, clip);
        Toast.makeText(activity, activity.getString(R.string.champ_bottombar_favorite_added, title), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies a file, making the target's folders
     */
    public static void copyFile(File source, File target) throws IOException {
        FileUtils.copyFile(source, target);
    }

    /**
     * Copies a folder tree; a missing source copies nothing and just makes the target folder
     *
     * @return <code>true</code> on success, <code>false</code> if anything failed
     */
    public static boolean copyDirectory(String source, String target) {
        try {
            if (new File(source).isDirectory()) FileUtils.copyDirectory(new File(source), new File(target));
            else FileUtils.forceMkdir(new File(target));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @return The size of every file under the folder in bytes, or -1 if the folder doesn't exist
     */
    public static long getDirectorySize(File directory) {
        return directory.isDirectory() ? FileUtils.sizeOfDirectory(directory) : -1;
    }

    /**
     * @return The colour with its red, green and blue at 80%, alpha kept
     */
    public static int darken(int color) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f));
    }

    /**
     * Draws a drawable into a new bitmap of the given size
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Crops a bitmap to the largest centred circle, transparent outside it
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /**
     * Offers the store page when the service reports a newer version than the one installed
     */
    public static void showUpdateDialog(Activity activity) {
        if (SoundboardApplication.appVersion > SoundboardApplication.getVersionCode(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.update_dialog_title)
                    .setMessage(R.string.update_dialog_desc)
                    .setPositiveButton(R.string.update_dialog_update, new UpdateDialogListener(activity))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}

// 'end class BottomBar'.
