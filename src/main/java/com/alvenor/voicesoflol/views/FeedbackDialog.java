/*
 * Builds and shows the first feedback question. The constructor assembles, once, a non-cancelable
 * AlertDialog whose body is a blank spacer TextView above a centred description, and gives each of
 * its three buttons a separate FeedbackChoiceListener. Those listeners and the follow-up ones
 * reach the Context through the package-private context field, so it must stay set for the life of
 * the dialog chain.
 */
package com.alvenor.voicesoflol.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenor.voicesoflol.R;

public final class FeedbackDialog {

    Context context;
    private AlertDialog.Builder dialogBuilder;

    public FeedbackDialog(Context c) {
        context = c;

        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvDesc = new TextView(context);
        tvDesc.setText(R.string.feedback_dialog_desc);
        tvDesc.setGravity(Gravity.CENTER);
        // The empty TextView acts only as vertical space above the description.
        dialogLayout.addView(new TextView(context));
        dialogLayout.addView(tvDesc);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.feedback_dialog_title);
        dialogBuilder.setView(dialogLayout);

        dialogBuilder.setPositiveButton(R.string.feedback_bt_happy, new FeedbackChoiceListener(this));
        dialogBuilder.setNeutralButton(R.string.feedback_bt_later, new FeedbackChoiceListener(this));
        dialogBuilder.setNegativeButton(R.string.feedback_bt_nothappy, new FeedbackChoiceListener(this));

        // With cancel disabled the dialog closes only through a button, so FeedbackChoiceListener
        // always runs and decides the stored status.
        dialogBuilder.setCancelable(false);
    }

    public final void show() {
        // Each call shows a new dialog from the same builder and the same layout view.
        dialogBuilder.show();
    }
}
