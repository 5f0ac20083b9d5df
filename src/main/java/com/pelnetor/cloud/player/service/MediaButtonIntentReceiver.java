/*
 * Turns two system broadcasts into wakeful starts of MusicPlaybackService, each tagged with a
 * "frommediabutton" extra. An audio-becoming-noisy broadcast becomes an explicit pause action. A
 * media button intent is copied and redirected to the service, then consumed if the broadcast is
 * ordered.
 */
package com.pelnetor.cloud.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import b.a.a_2;

import com.pelnetor.cloud.player.mediaplayer.MusicPlaybackService;

/**
 * Forwards media button and "audio becoming noisy" broadcasts to the playback service.
 */
public class MediaButtonIntentReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        a_2.d("Received intent: " + intent);

        final String intentActionString = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentActionString)) {

            Intent i = new Intent(context, MusicPlaybackService.class);
            i.setAction("com.pelnetor.melocloud.free.pause");
            i.putExtra("frommediabutton", true);

            startWakefulService(context, i);
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intentActionString)) {

            final Intent i = new Intent();
            // With flags 0, fillIn copies the original action and extras, including the key event,
            // into the empty intent; the component is then set explicitly.
            i.fillIn(intent, 0);
            i.setComponent(new ComponentName(context,
                    MusicPlaybackService.class));
            i.putExtra("frommediabutton", true);

            startWakefulService(context, i);


            // abortBroadcast is only valid on ordered broadcasts; it keeps lower-priority
            // receivers from also handling the same button press.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
