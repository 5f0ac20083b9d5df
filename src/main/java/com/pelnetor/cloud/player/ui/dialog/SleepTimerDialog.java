/*
 * Shows a dialog where the user picks a number of minutes on a SeekArc, then schedules a wake-up
 * alarm that sends a pause command to MusicService after that many minutes. The chosen minutes and
 * the elapsed-realtime moment of setting are saved in Settings (sortMode and updateTime). The
 * intent from createPauseIntent is used both to schedule the alarm and to look it up later. While
 * such an alarm is still pending, the dialog adds a neutral button that cancels it, and a
 * SleepTimerCountDown shows the time left on that button while the dialog is open.
 */
package com.pelnetor.cloud.player.ui.dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.ui.customview.SeekArc;
import com.pelnetor.cloud.player.ui2.TextFormatter;
import com.pelnetor.melocloud.free.R;
import util.log.Logger;

public class SleepTimerDialog extends DialogFragment {

    /**
     * Built dialog, kept so SleepTimerCountDown can relabel its neutral button; null until
     * onCreateDialog has built it.
     */
    private MaterialDialog dialog;
    /**
     * Countdown started when the dialog is shown with a timer pending; null if none was started,
     * and cancelled when the dialog is dismissed.
     */
    private SleepTimerDialog.SleepTimerCountDown countDownTimer;

    @BindView(R.id.timer_set)
    SeekArc mTimerSet;
    @BindView(R.id.timer_display)
    TextView mTimerDisplay;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_sleep_timer, null);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.menu_sleep_timer))
                .customView(content, false)
                .positiveText(R.string.set_action)
                .buttonsGravity(GravityEnum.END)
                .stackingBehavior(StackingBehavior.ADAPTIVE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        // SET SLEEP TIMER
                        int minutes = mTimerSet.getProgress();

                        // Saves the minutes and the elapsed-realtime moment of setting; the show
                        // listener later works out the time left from these two values.
                        Settings settings = Settings.getInstance();
                        settings.sortMode = minutes;
                        settings.updateTime = SystemClock.elapsedRealtime();
                        Settings.save();

                        // FLAG_CANCEL_CURRENT cancels an earlier pending intent built from the
                        // same pause intent before making this one, so an earlier alarm can no
                        // longer deliver its pause.
                        PendingIntent intent = PendingIntent.getService(getContext(), 0, createPauseIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                        // ELAPSED_REALTIME_WAKEUP counts from boot including sleep and wakes the
                        // device, so the pause fires with the screen off; for 30 minutes the
                        // trigger is now plus 30 * 60 * 1000 = 1,800,000 ms.
                        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + minutes * 60 * 1000, intent);
                        Logger.logFormat("Sleep timer set for %d minutes from now", minutes);
                        String text = getContext().getResources().getString(R.string.msg_sleep_timer_set, minutes);
                        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });
        // Fills mTimerSet and mTimerDisplay from the inflated content; it must run before the
        // lines below touch those fields.
        ButterKnife.bind(this, content);
        int minutes = Settings.getInstance().sortMode;
        // A stored value of 0 is shown as 1 minute, so the arc and label do not open at zero.
        if (minutes == 0) minutes = 1;
        mTimerSet.setProgress(minutes);
        mTimerSet.setOnSeekArcChangeListener(new SeekArc.SeekArcChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                mTimerDisplay.setText(progress + " " + getString(R.string.minute_short_format));
            }
        });
        // The label is set by hand here because setProgress ran before the listener was attached,
        // so no progress callback wrote it.
        mTimerDisplay.setText(minutes + " " + getString(R.string.minute_short_format));

        //if the alarm is set
        final PendingIntent sleepTimer = PendingIntent.getService(getActivity(), 0, createPauseIntent(), PendingIntent.FLAG_NO_CREATE);
        // FLAG_NO_CREATE returns null instead of making a new pending intent, so the cancel button
        // and countdown are added only when a pause intent from an earlier set is still pending.
        if (sleepTimer != null) {
            builder.neutralText(R.string.btn_cancel_current_timer);
            builder.onNeutral(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    // CANCEL CURRENT TIMER
                    PendingIntent sleepTimerPendingIntent = PendingIntent.getService(getActivity(), 0, createPauseIntent(), PendingIntent.FLAG_NO_CREATE);
                    if (sleepTimerPendingIntent != null) {
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(sleepTimerPendingIntent);
                        // Cancelling the pending intent itself, not just the alarm, makes the
                        // FLAG_NO_CREATE lookup return null, so the next opening of the dialog
                        // shows no cancel button.
                        sleepTimerPendingIntent.cancel();
                    }
                    materialDialog.dismiss();
                }
            });
            builder.dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Stops the ticks so they no longer relabel a dismissed dialog.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            });
            builder.showListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // Time left is the set moment plus the stored minutes minus now; set at
                    // 1,000,000 ms with 10 minutes and shown at 1,300,000 ms, diff is 1,000,000 +
                    // 600,000 - 1,300,000 = 300,000 ms, five minutes.
                    long diff = Settings.getInstance().updateTime + Settings.getInstance().sortMode * 60 * 1000 - SystemClock.elapsedRealtime();

                    // A timer whose time has already run out gets no countdown, and the button
                    // keeps its plain label.
                    if (diff <= 0) {
                        return;
                    }

                    countDownTimer = new SleepTimerCountDown(diff);
                    countDownTimer.start();
                }
            });
        }
        dialog = builder.build();
        return dialog;
    }

    /**
     * Builds the same intent on every call, so PendingIntent lookups with request code 0 match the
     * one made when the alarm was set; the CMD_NAME extra carries the pause command for
     * MusicService.
     */
    Intent createPauseIntent() {
        Intent intent = new Intent(getActivity(), MusicService.class);
        intent.putExtra("CMD_NAME", "CMD_PAUSE");
        intent.setAction("com.pelnetor.android.melocloud.ACTION_CMD");
        return intent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Counts down from the time left with one tick per second; as an inner class it reaches the
     * fragment's dialog and string resources.
     */
    public final class SleepTimerCountDown extends CountDownTimer {

        public SleepTimerCountDown(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public final void onFinish() {
            // When the time runs out, the neutral button drops the remaining time and shows only
            // its label.
            if (dialog != null){
                dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.btn_cancel_current_timer));
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (dialog != null){
                // Appends the remaining time, formatted by TextFormatter.formatMinSec, in
                // parentheses after the cancel label, redrawn each second.
                dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.btn_cancel_current_timer) + " ( " + TextFormatter.formatMinSec(millisUntilFinished) + " )");
            }
        }
    }
}
