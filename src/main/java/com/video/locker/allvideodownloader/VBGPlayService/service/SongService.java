/*
 * Plays the selected video's audio in a foreground service so playback continues away from the
 * on-screen player, and mirrors it in a notification and, where supported, lock-screen controls.
 * onStartCommand takes the list and index from PlayerConstants and the current position from the
 * in-app player, starts the MediaPlayer, posts the notification and installs two static handlers
 * through which other classes switch tracks or toggle play/pause. State is shared through static
 * fields in PlayerConstants and UtilClass rather than through binding. A Timer ticks every 100 ms
 * into a handler that pushes position, duration and percent to
 * PlayerConstants.PROGRESSBAR_HANDLER. Track completion, the settings and phone calls drive
 * Controls, and onDestroy releases the player and the timer.
 */
package com.video.locker.allvideodownloader.VBGPlayService.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.Settings;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VBGPlayService.controls.Controls;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.NotificationBroadcast;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.UtilClass;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VBGPlayService.util.UtilFunctions;
import com.video.locker.allvideodownloader.VPlayView.JZMediaManager;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background Music Player Service that Controls Player Operations
 */
public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Broadcast actions that setListeners attaches to the notification buttons; each click is sent
     * to NotificationBroadcast with one of these actions.
     */
    public static final String NOTIFY_PLAY = "com.video.locker.allvideodownloader.VBGPlayService.service.SongService.play";
    public static final String NOTIFY_DELETE = "com.video.locker.allvideodownloader.VBGPlayService.service.SongService.delete";
    public static final String NOTIFY_PREVIOUS = "com.video.locker.allvideodownloader.VBGPlayService.service.SongService.previous";
    public static final String NOTIFY_PAUSE = "com.video.locker.allvideodownloader.VBGPlayService.service.SongService.pause";
    public static final String NOTIFY_NEXT = "com.video.locker.allvideodownloader.VBGPlayService.service.SongService.next";
    /**
     * Both are set in onCreate from UtilFunctions; the first decides whether the expanded
     * notification layout is attached, the second whether a RemoteControlClient is registered and
     * updated.
     */
    private static boolean currentVersionSupportBigNotification;
    private static boolean currentVersionSupportLockScreenControls;
    /**
     * Created in onCreate and cancelled in onDestroy; every playSong call schedules another
     * MainTask on it.
     */
    private static Timer timer;
    AudioManager audioManager;
    Bitmap mDummyAlbumArt;
    private MediaPlayer mp;
    /**
     * Each newNotification call passes this id to startForeground, so a rebuilt notification
     * replaces the earlier one instead of adding another.
     */
    private int NOTIFICATION_ID = 1111;
    int startFrom;
    private ComponentName remoteComponentName;
    private RemoteControlClient remoteControlClient;

    private final Handler handler = new Handler() {
        // Runs on the thread that built the service, which is the main thread; it gets MainTask
        // ticks and turns player state into a three-element array for the progress UI, doing
        // nothing while the duration is unknown (zero or less), which also avoids dividing by
        // zero.
        @Override
        public void handleMessage(Message msg) {
            if (mp != null) {
                if (mp.getDuration() > 0) {
                    // Integer percent of the track played, e.g. position 30000 ms of 120000 ms
                    // gives 3000000 / 120000 = 25.
                    int percentage = (mp.getCurrentPosition() * 100) / mp.getDuration();
                    Integer data[] = new Integer[3];
                    data[0] = mp.getCurrentPosition();
                    data[1] = mp.getDuration();
                    data[2] = percentage;
                    try {
                        // Any failure here, such as no progress handler being set, is ignored so
                        // the ticks keep running.
                        PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, data));
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Pauses through Controls while a call rings or is active and calls playControl when the line
     * goes idle again.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                Controls.pauseControl(getApplicationContext());
                Log.d("AAABBB--->", "--Ringing--");
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //Not in call: Play music
                Controls.playControl(getApplicationContext());
                Log.d("AAABBB--->", "--State_Idle--");
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                Controls.pauseControl(getApplicationContext());
                Log.d("AAABBB--->", "--STATE_OFFHOOK--");
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Returns null, so the service can only be started, never bound; callers talk to it through
     * the static handlers.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // A single MediaPlayer serves the whole life of the service; playSong resets and reuses it
        // for each track.
        mp = new MediaPlayer();
        mp.setVolume(200, 200);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();
        //Timer for Play Time Update
        timer = new Timer();

        // Both branches register the same call-state listener; onDestroy removes it with
        // LISTEN_NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        } else {
            //Listen for Incoming Call
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        //Callback on music play finished
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Picks the next track when auto-play-next is enabled in Settings or the shuffle flag
            // is set; otherwise it stops the service, which runs onDestroy and removes the
            // notification.
            public void onCompletion(MediaPlayer mp) {

                Log.d("kkklllkkk;;;--->", "222---nextControl---");
                if (Settings.isautoplaynextvideo()) {
                    Controls.nextControl(getApplicationContext());
                } else if (JzvdStd.getShuffleVideoPlay("shufflevideoplay")) {
                    Controls.nextControl(getApplicationContext());
                } else {
                    stopService(new Intent(getApplicationContext(), SongService.class));
                }
            }
        });
        super.onCreate();
    }

    /**
     * Order matters: position and list are read first, lock-screen controls are registered before
     * playSong uses them, and the two handlers are installed last. Any exception, e.g. an index
     * outside the list, is printed and the service still returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Starting from the in-app player's current position lets background playback carry on
            // where the visible video was.
            startFrom = (int) JZMediaManager.instance().jzMediaInterface.getCurrentPosition();
            // Shares the player's list object, so SONG_NUMBER must be an index into that list.
            PlayerConstants.SONGS_LIST = JzvdStd.allVideosList;

            Model_Video song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            String path = song.getStr_path();

            if (currentVersionSupportLockScreenControls) {
                RegisterRemoteClient();
            }

            playSong(path, song, startFrom);

            Log.d("NNNkkk>>>:::--->", "000---New NF---");
            newNotification();

            //Set Action of Song Change from Activity
            PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        Model_Video song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String path = song.getStr_path();

                        Log.d("NNNkkk>>>:::--->", "111---New NF---");
                        newNotification();
                        playSong(path, song);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

            //Set Action if Play/Pause Clicked from Activity or Cuts Phone
            PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    String play_pause = (String) msg.obj;

                    // mp is null once onDestroy has run, so messages arriving after that are
                    // ignored.
                    if (mp == null) {
                        return false;
                    }

                    if (play_pause.equalsIgnoreCase(getResources().getString(R.string.play))) {

                        // SONG_PAUSED is what newNotification reads to decide which of the play
                        // and pause buttons to show.
                        PlayerConstants.SONG_PAUSED = false;
                        if (currentVersionSupportLockScreenControls) {
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }
                        mp.start();

                        UtilClass.pause = false;
                    }

                    else if (play_pause.equalsIgnoreCase(getResources().getString(R.string.pause))) {

                        PlayerConstants.SONG_PAUSED = true;
                        if (currentVersionSupportLockScreenControls) {
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        }

                        UtilClass.pause = true;
                        mp.pause();

                    }

                    Log.d("NNNkkk>>>:::--->", "222---New NF---");
                    // Rebuilt after every toggle so the notification's play and pause buttons
                    // match SONG_PAUSED.
                    newNotification();

                    Log.d("TAG", "TAG Pressed: " + play_pause);

                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;

    }

    /**
     * Registers a low-importance channel and returns its id for the builder; creating a channel
     * that already exists with the same id does not add another.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        mChannel.setLightColor(Color.BLUE);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(mChannel);
        return channelId;
    }

    /**
     * Builds the player notification with custom layouts and posts it through startForeground,
     * which also keeps the service in the foreground. Called on start, on every track change and
     * on every play/pause toggle.
     */
    private void newNotification() {
        // SONG_NUMBER must be a valid index here, as in onStartCommand.
        String songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_title();

        RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);

        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            CHANNEL_ID = createNotificationChannel("my_service", "My Background Service");
        else
            CHANNEL_ID = "com.video.locker.allvideodownloader";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

        // Writes false under the shuffle key each time the notification is built.
        setShuffleVideoPlay("shufflevideoplay", false);

        // Tapping the notification opens VideoViewActivity in a fresh task, with the current path,
        // the list and the index as extras under the keys below.
        Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Log.d("KKKKK>>>:::--->", "Pass---Path---" + PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_path());
        Log.d("KKKKK>>>:::--->", "Pass---Pos---" + PlayerConstants.SONG_NUMBER);

        intent.putExtra("videoItem0", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getStr_path());
        intent.putExtra("videoList0", PlayerConstants.SONGS_LIST);
        intent.putExtra("posss0", PlayerConstants.SONG_NUMBER);

        Notification status = mBuilder
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(R.drawable.video_player_icon)
                .setContentTitle(songName).build();


        setListeners(simpleContentView);
        setListeners(expandedView);

        // The custom RemoteViews are assigned after build(), so they take the place of the
        // builder's standard layout.
        status.contentView = simpleContentView;

        if (currentVersionSupportBigNotification) {
            status.bigContentView = expandedView;
        }

        try {
            status.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.video_player_icon);

            if (currentVersionSupportBigNotification) {
                status.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.video_player_icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one of play and pause is visible in each layout: play while paused, pause while
        // playing.
        if (PlayerConstants.SONG_PAUSED) {
            status.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            status.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);

            if (currentVersionSupportBigNotification) {
                status.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                status.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }

        } else {
            status.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            status.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            if (currentVersionSupportBigNotification) {
                status.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                status.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }

        }

        status.contentView.setTextViewText(R.id.textSongName, songName);
        if (currentVersionSupportBigNotification) {
            status.bigContentView.setTextViewText(R.id.textSongName, songName);
        }


        // The ongoing flag keeps the notification from being swiped away while the service runs.
        status.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(NOTIFICATION_ID, status);
    }

    /**
     * Stores a boolean in the "PROJECT_NAME" preferences; commit() writes synchronously before
     * returning.
     */
    private void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Wires the five buttons of a layout to broadcasts for NotificationBroadcast. All use request
     * code 0, yet each stays a distinct PendingIntent because its Intent action differs.
     */
    public void setListeners(RemoteViews view) {
        Intent previous = new Intent(this, NotificationBroadcast.class);
        Intent delete = new Intent(this, NotificationBroadcast.class);
        Intent pause = new Intent(this, NotificationBroadcast.class);
        Intent next = new Intent(this, NotificationBroadcast.class);
        Intent play = new Intent(this, NotificationBroadcast.class);

        previous.setAction(NOTIFY_PREVIOUS);
        PendingIntent pPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, pPrevious);

        delete.setAction(NOTIFY_DELETE);
        PendingIntent pDelete = PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pDelete);

        pause.setAction(NOTIFY_PAUSE);
        PendingIntent pPause = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, pPause);

        next.setAction(NOTIFY_NEXT);
        PendingIntent pNext = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, pNext);

        play.setAction(NOTIFY_PLAY);
        PendingIntent pPlay = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, pPlay);
    }

    /**
     * Clears UtilClass.playing, stops the call listener, cancels the timer and then stops and
     * releases the player, nulling mp so the handlers skip later messages.
     */
    @Override
    public void onDestroy() {
        UtilClass.playing = false;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // A cancelled Timer cannot be scheduled again; the next onCreate makes a new one.
        timer.cancel();

        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

        super.onDestroy();
    }

    /**
     * Focus changes are received but ignored, so playback is not paused or ducked when focus is
     * lost.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    //Play new Song
    private void playSong(String path, Model_Video song, int startFrom) {
        // Loads the track synchronously with prepare(), starts it and then seeks to startFrom in
        // milliseconds. Only IOException is caught here; other exceptions from the player go to
        // the caller's catch.
        try {
            if (currentVersionSupportLockScreenControls) {
                UpdateMetadata(song);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
            mp.seekTo(startFrom); // Resume from the given position

            // Updating progress bar
            timer.scheduleAtFixedRate(new MainTask(), 0, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's thread and only posts to handler, so the MediaPlayer is read on the
     * handler's thread.
     */
    private class MainTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    private void playSong(String path, Model_Video song) {
        // Same as the three-argument version but plays from the start; used by the song-change
        // handler.
        try {
            if (currentVersionSupportLockScreenControls) {
                UpdateMetadata(song);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();

            // Updating progress bar
            timer.scheduleAtFixedRate(new MainTask(), 0, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Register Lock Screen Controls
    private void RegisterRemoteClient() {
        // Creates and registers the RemoteControlClient only once, while it is still null, but
        // sets the transport flags on each call. Any exception is swallowed.
        Log.d("lllllkkkkk---->", "---RegisterRemoteClient---");
        remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast().ComponentName());
        try {
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                remoteControlClient = new RemoteControlClient(mPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            remoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                            RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        } catch (Exception ex) {
        }
    }

    //Update Lock Screen Controls
    private void UpdateMetadata(Model_Video song) {
        // Does nothing until RegisterRemoteClient has created the client. It sets the title and
        // the app icon as artwork, then requests permanent focus on the music stream with this
        // service as the listener.
        if (remoteControlClient == null) return;
        RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getStr_title());

        // The icon is decoded again on each track change.
        mDummyAlbumArt = BitmapFactory.decodeResource(getResources(), R.drawable.video_player_icon);
        metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mDummyAlbumArt);
        metadataEditor.apply();

        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

}
