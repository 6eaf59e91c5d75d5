/*
 * Tests the audio player screen opened from the main screen. setUp writes two audio files under
 * Music. The test opens the player from the bar button, checks the listed names, plays the tapped
 * row and toggles play and pause, all through the one MediaPlayer the screen keeps in its
 * mediaPlayer field.
 */
package com.video.locker.allvideodownloader;

import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.openStartedScreen;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the audio player opened from the main screen's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        grantStoragePermission();
        resetAppStatics();
        // Both files are written before any screen starts, so the list built when the player opens
        // can see them.
        first = TestMedia.video("Music/first.m4a", 5000);
        second = TestMedia.video("Music/second.m4a", 7000);
    }

    @Test
    public void listsBothTapPlaysTheTappedOnePausePauses() {
        MainActivity main = startMainActivity();
        main.findViewById(R.id.linearLayoutBar3).performClick();
        com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity audio = openStartedScreen(main,
                com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity.class);
        ListView list = audio.findViewById(R.id.audio_list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows show the file name without its extension, with first listed before second.
        assertEquals("first", list.getAdapter().getItem(0));
        assertEquals("second", list.getAdapter().getItem(1));

        // Row 1 is tapped rather than row 0, which shows that the tapped entry plays and not
        // simply the first one.
        shadowOf(list).performItemClick(1);
        // Read from the private field once. The later asserts use this same instance, so the
        // play/pause button has to act on it and not on a fresh player.
        MediaPlayer player = ReflectionHelpers.getField(audio, "mediaPlayer");
        // The shadow records the data source given to the player, and matching the second file's
        // absolute path proves the right file was loaded.
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("second", ((TextView) audio.findViewById(R.id.audio_now_playing)).getText().toString());

        Button playPause = audio.findViewById(R.id.audio_play_pause);
        playPause.performClick();
        assertFalse(player.isPlaying());
        // While paused the button shows the play string, so its label follows the player's state.
        assertEquals(audio.getString(R.string.play), playPause.getText().toString());

        playPause.performClick();
        assertTrue(player.isPlaying());
    }
}
