package com.alvenor.voicesoflol.util;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.alvenor.voicesoflol.R;

import java.io.File;

/**
 * The set-as button of the bottom bar: opens the menu of ringtone, notification and alarm.
 */
final class SetAsClickListener implements View.OnClickListener {

    /**
     * The bar, the label and the file of the bound sound.
     */
    final BottomBar bar;
    final String title;
    final File file;

    SetAsClickListener(BottomBar bar, String title, File file) {
        this.bar = bar;
        this.title = title;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        PopupMenu menu = new PopupMenu(bar.activity, view);
        menu.getMenuInflater().inflate(R.menu.setas, menu.getMenu());
        menu.setOnMenuItemClickListener(new SetAsSoundListener(this));
        menu.show();
    }
}

// 'end class SetAsClickListener'.
