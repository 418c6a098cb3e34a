/*
 * Walks the app from UpdateActivity to the screen it starts, then prints that screen's text, any
 * dialog over it and the champion names, asserting nothing. Each wait idles the main looper and
 * sleeps 50 ms per round, so work off the main thread can post its results, and print walks the
 * view tree recursively.
 */
package com.alvenor.voicesoflol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): launches the manifest's launcher activity under Robolectric,
 * lets the main looper run, follows the screen it opens and prints what the champion list shows.
 * Not a test: surefire runs it only when asked by name (-Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // the host's media: every data source plays for a second
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        System.out.println("launched " + screen.getClass().getSimpleName());
        Intent next = null;
        // Waits up to 300 rounds of about 50 ms each; if nothing has been started by then, next
        // stays null and the getComponent call below throws.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        @SuppressWarnings("unchecked")
        Class<Activity> opened = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        screen = Robolectric.buildActivity(opened, next).setup().get();
        System.out.println("opened " + screen.getClass().getSimpleName());
        AbsListView list = null;
        // The list is looked up again each round, since it can be missing or have no adapter at
        // first.
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (AbsListView) screen.findViewById(R.id.main_list);
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(screen.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Rows come from the adapter with no recycled view, so every item is inflated, not only
        // those the list laid out.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            System.out.println("  champion: " + ((TextView) item.findViewById(R.id.main_list_item_name)).getText());
        }
    }

    /**
     * Adds two spaces of indent per level; a view that isn't VISIBLE is skipped with its whole
     * subtree, and list views aren't entered because their rows are printed from the adapter
     * instead.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup && !(view instanceof AbsListView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
