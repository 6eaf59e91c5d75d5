/*
 * Maps two kinds of broadcast onto the same Controls calls: media-button key events, and the
 * NOTIFY_* actions from SongService's notification. Only ACTION_DOWN key events act, so each press
 * is handled once and not again on release. Actions and key codes not listed are ignored.
 */
package com.video.locker.allvideodownloader.VBGPlayService.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.video.locker.allvideodownloader.VBGPlayService.controls.Controls;
import com.video.locker.allvideodownloader.VBGPlayService.service.SongService;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;

/**
 * Receives SongService's notification buttons and media-button key events and passes them to
 * Controls; the close button stops SongService.
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // A single press delivers both a down and an up event, and acting on both would toggle
            // play and pause twice.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The hook and play/pause keys choose from SONG_PAUSED, so what they do
                    // depends on that flag matching the real player state.
                    if (PlayerConstants.SONG_PAUSED) {
                        Controls.playControl(context);
                    } else {
                        Controls.pauseControl(context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    Controls.playControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Controls.pauseControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Controls.previousControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    // The stop key ends the service rather than pausing, the same as the
                    // notification's close action.
                    context.stopService(new Intent(context, SongService.class));
                    break;
            }
        } else if (SongService.NOTIFY_PLAY.equals(action)) {
            Controls.playControl(context);
        } else if (SongService.NOTIFY_PAUSE.equals(action)) {
            Controls.pauseControl(context);
        } else if (SongService.NOTIFY_NEXT.equals(action)) {
            Controls.nextControl(context);
        } else if (SongService.NOTIFY_PREVIOUS.equals(action)) {
            Controls.previousControl(context);
        } else if (SongService.NOTIFY_DELETE.equals(action)) {
            context.stopService(new Intent(context, SongService.class));
        }
    }

    /**
     * Returns the fully qualified name,
     * com.video.locker.allvideodownloader.VBGPlayService.receiver.NotificationBroadcast.
     */
    public String ComponentName() {
        return getClass().getName();
    }
}
