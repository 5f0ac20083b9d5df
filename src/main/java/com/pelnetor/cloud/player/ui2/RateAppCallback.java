package com.pelnetor.cloud.player.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that opens the app's page in the store app, where the user can rate it.
 */
public final class RateAppCallback implements MaterialDialog.SingleButtonCallback {

    private final Context context;

    public RateAppCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // With no app for the market scheme, startActivity throws. It is caught, so the button
        // just closes the dialog.
        try {
            context.startActivity(DimenUtils.createRateIntent(context));
        } catch (ActivityNotFoundException e) {
            // No store app; ignore.
        }
    }
}
