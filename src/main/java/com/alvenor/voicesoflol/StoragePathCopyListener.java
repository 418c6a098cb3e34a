/*
 * Long-press handler on the storage usage graph. It copies the PREF_NOTIFICATION_TOKEN preference
 * to the clipboard, as both label and text, or "N/A" when that preference is unset, and confirms
 * with a toast.
 */
package com.alvenor.voicesoflol;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class StoragePathCopyListener implements View.OnLongClickListener {
    private SettingsFragment fragment;

    StoragePathCopyListener(final SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final boolean onLongClick(final View v) {
        final String notificationToken = SettingsActivity.prefs.getString("PREF_NOTIFICATION_TOKEN", "N/A");
        ((ClipboardManager) this.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(notificationToken, notificationToken));
        Toast.makeText(this.fragment.getActivity(), "Copied to clipboard", Toast.LENGTH_LONG).show();

        // False leaves the long click unconsumed, so other long-press handling of the view can
        // still run.
        return false;
    }
}
