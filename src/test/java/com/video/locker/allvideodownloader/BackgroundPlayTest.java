/*
 * Tests background play of videos. When the bg_play_video switch is on and the user leaves
 * VideoViewActivity, it starts SongService with the current item, and that service's foreground
 * notification then controls playback. Each test starts the player with the extras a video list
 * sends and lets the main looper run for simulated time. It builds the requested service by hand
 * from the captured intent and presses notification buttons by inflating the notification's big
 * view and clicking it, which broadcasts to NotificationBroadcast. The shared flags in UtilClass
 * and PlayerConstants are read to check the resulting state, and tearDown destroys any service a
 * test left running.
 */
package com.video.locker.allvideodownloader;

import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooper;
import static com.video.locker.allvideodownloader.TestScreens.idleMainLooperFor;
import static com.video.locker.allvideodownloader.TestScreens.openPlayer;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.setSwitchSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.NotificationBroadcast;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.UtilClass;
import com.video.locker.allvideodownloader.VBGPlayService.service.SongService;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** Job 10: background play hands the player's item to SongService, whose notification controls it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {
    private Application app;
    /**
     * Set by startService. Tests that destroy the service themselves set it back to null, so
     * tearDown never destroys the same service twice.
     */
    private ServiceController<SongService> service;
    /**
     * Videos v0, v1 and v2 of 5, 7 and 9 seconds. The notification tests move through them by
     * index.
     */
    private final ArrayList<Model_Video> list = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetAppStatics();
        // the list as the lists build it: path, title, duration, size
        int[] seconds = {5, 7, 9};
        for (int i = 0; i < 3; i++) {
            File f = TestMedia.video("Movies/v" + i + ".mp4", seconds[i] * 1000L);
            Model_Video m = new Model_Video();
            m.setStr_path(f.getPath());
            m.setStr_thumb(f.getPath());
            m.setStr_title(f.getName());
            // Duration is kept as milliseconds in a string, for example "7000" for v1.
            m.setStr_duration(String.valueOf(seconds[i] * 1000L));
            m.setStr_size(String.valueOf(f.length()));
            list.add(m);
        }
    }

    @After
    public void tearDown() {
        // Null when the test never started a service or has already destroyed it.
        if (service != null) {
            service.destroy();
        }
    }

    /** The player as a list starts it. */
    private ActivityController<VideoViewActivity> play(int position) {
        Intent intent = new Intent(app, VideoViewActivity.class);
        intent.putExtra("videoItem", list.get(position).getStr_path());
        intent.putExtra("videoList", list);
        // The same three extras (path, whole list, position) that the downloaded-videos screen
        // sends, so the player is started here as it is there.
        intent.putExtra("posss", position);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    /** The system starts the service the player asked for. */
    private SongService startService(Intent intent) {
        // First checks that the player's intent names SongService, then builds the service from
        // that same intent so it gets exactly the extras the player put in.
        assertStarts(SongService.class, intent);
        // No flags and start id 1. Idling afterwards lets work posted by the start finish before
        // the notification is read.
        service = Robolectric.buildService(SongService.class, intent).create().startCommand(0, 1);
        idleMainLooper();
        return service.get();
    }

    private Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private View shown(Notification n) {
        // Inflates the big content view into a throwaway parent, so its buttons and text can be
        // read and clicked like ordinary views.
        return n.bigContentView.apply(app, new FrameLayout(app));
    }

    /** A tap on a notification button: the system delivers its broadcast to NotificationBroadcast. */
    private void press(int button) {
        View shown = shown(notification());
        // A hidden button would still accept performClick, so a press only counts when the user
        // could see that button.
        assertEquals(View.VISIBLE, shown.findViewById(button).getVisibility());
        shown.findViewById(button).performClick();
        // The last broadcast sent must target NotificationBroadcast by component name. Idling then
        // delivers it on the main looper.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(NotificationBroadcast.class.getName(), sent.getComponent().getClassName());
        idleMainLooper();
    }

    private static String title(View v) {
        return ((TextView) v.findViewById(R.id.textSongName)).getText().toString();
    }

    /** Plays item i, lets it run for ms, then the user leaves the player (home). */
    private ActivityController<VideoViewActivity> playAndLeave(int position, long ms) {
        ActivityController<VideoViewActivity> player = play(position);
        idleMainLooperFor(ms);
        // pause then stop is what leaving for the home screen does. The activity is not finished,
        // which is the case where playback is handed off.
        player.pause().stop();
        return player;
    }

    /** SongService reports its position from its Timer thread through the main looper. */
    private static void awaitProgressReport() throws InterruptedException {
        // The Timer fires on a real thread, so real time has to pass before its report reaches the
        // main looper and can be run.
        Thread.sleep(300);
        idleMainLooper();
    }

    // ---- the jobs ----

    @Test
    public void serviceGoesOnFromThePlayerAndNotificationTapTakesBack() throws Exception {
        setSwitchSetting(R.string.bg_play_video, true);
        // v1 plays for 3 s before the user leaves, so the service has to take over both the item
        // and the position.
        ActivityController<VideoViewActivity> player = playAndLeave(1, 3000);
        assertTrue(UtilClass.playing);
        startService(shadowOf(app).getNextStartedService());
        View shown = shown(notification());
        assertEquals("v1.mp4", title(shown));
        // The service keeps playing after the hand-off, so only Pause is offered and Play is
        // hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.btnPlay).getVisibility());
        // One more second runs in the service, so the position at the pause is about 3000 + 1000 =
        // 4000 ms.
        idleMainLooperFor(1000);
        awaitProgressReport();
        press(R.id.btnPause);

        // The intent saved in the content PendingIntent is what a tap on the notification body
        // would launch.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        // The first player is destroyed so that the one opened by the tap is a new screen, and it
        // has to rebuild item and position from the tap's intent.
        player.destroy();
        JzvdStd j = openPlayer(tap);
        assertEquals("v1.mp4", j.titleTextView.getText().toString());
        // 3000 ms in the player plus 1000 ms in the service, allowing 300 ms either way.
        assertEquals(4000, j.mediaInterface.getCurrentPosition(), 300);
        assertFalse(j.isPlaying());
        // Taking the playback back stops the service and clears the playing flag.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(UtilClass.playing);
    }

    @Test
    public void notificationNextPreviousPausePlayClose() {
        setSwitchSetting(R.string.bg_play_video, true);
        playAndLeave(1, 1000);
        startService(shadowOf(app).getNextStartedService());
        // Starting on v1, Next goes to v2 and then wraps to v0. Previous from v0 wraps back to v2,
        // so SONG_NUMBER ends at 2.
        press(R.id.btnNext);
        assertEquals("v2.mp4", title(shown(notification())));
        press(R.id.btnNext);
        assertEquals("v0.mp4", title(shown(notification())));
        press(R.id.btnPrevious);
        assertEquals("v2.mp4", title(shown(notification())));
        assertEquals(2, PlayerConstants.SONG_NUMBER);

        press(R.id.btnPause);
        assertTrue(PlayerConstants.SONG_PAUSED);
        press(R.id.btnPlay);
        assertFalse(PlayerConstants.SONG_PAUSED);
        assertEquals(View.VISIBLE, shown(notification()).findViewById(R.id.btnPause).getVisibility());

        // btnDelete makes the service ask to be stopped, but the controller still holds it. It is
        // destroyed here and the field set to null so tearDown skips it.
        press(R.id.btnDelete);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        assertFalse(UtilClass.playing);
    }

    // ---- the rules they rest on ----

    @Test
    public void noHandOffWhenBackgroundPlayIsOffOrThePlayerIsClosed() {
        // The switch is not turned on yet, so leaving the player must start no service and must
        // leave the playing flag clear.
        ActivityController<VideoViewActivity> player = playAndLeave(1, 1000);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(UtilClass.playing);
        // Coming back resumes the same player, because nothing was handed off.
        player.restart().resume();
        JzvdStd j = player.get().findViewById(R.id.jz_video);
        assertTrue(j.isPlaying());

        setSwitchSetting(R.string.bg_play_video, true);
        player = play(1);
        // finish() before the lifecycle calls makes this a close rather than a trip home, and a
        // close must not hand off either.
        player.get().finish();
        player.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void atTheEndTheServiceGoesOnOrStopsByTheAutoPlaySetting() {
        setSwitchSetting(R.string.bg_play_video, true);
        playAndLeave(0, 1000);
        startService(shadowOf(app).getNextStartedService());
        // v0 is 5 s long. 1 s in the player plus 4.5 s in the service passes its end, and with the
        // auto play setting left unchanged the service moves on to v1.
        idleMainLooperFor(4500);
        assertEquals("v1.mp4", title(shown(notification())));

        setSwitchSetting(R.string.auto_play_next_video, false);
        // With auto play off, 7.5 s more passes the end of v1's 7 s. The service stays on index 1
        // and then asks to be stopped.
        idleMainLooperFor(7500);
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aClosedServiceLeavesNoPlayerTimerOrCallListenerBehind() {
        setSwitchSetting(R.string.bg_play_video, true);
        playAndLeave(1, 1000);
        // The service's player and its static timer are read while the service is alive, so they
        // can be checked after it is destroyed.
        MediaPlayer mp = ReflectionHelpers.getField(startService(shadowOf(app).getNextStartedService()), "mp");
        Timer timer = ReflectionHelpers.getStaticField(SongService.class, "timer");
        press(R.id.btnDelete);
        service.destroy();
        service = null;
        // END is the state a MediaPlayer reaches once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        // Timer.schedule throws IllegalStateException only once the timer has been cancelled, so
        // this proves the service cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        // a later call no longer reaches the closed service's listener
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // An idle main looper after the ringing state shows that no listener posted work in
        // response.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
