/*
 * Caches one ranking row's text cells and modifier icons, so getView skips repeated view lookups.
 */
package com.alvenor.voicesoflol.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class GameRankingHolder {
    public TextView position;
    public TextView name;
    public TextView language;
    public TextView score;
    public ImageView timerIcon;
    public ImageView skinsIcon;
}
