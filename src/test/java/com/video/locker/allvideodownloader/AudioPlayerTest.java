package com.video.locker.allvideodownloader;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first = TestMedia.video("Music/first.m4a", 5000);
        second = TestMedia.video("Music/second.m4a", 7000);
    }

    @Test
    public void listsBothTapPlaysTheTappedOnePausePauses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearLayoutBar3).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity.class.getName(),
                started.getComponent().getClassName());

        com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity audio = Robolectric.buildActivity(
                com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity.class, started).setup().get();
        ListView list = audio.findViewById(R.id.audio_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("first", list.getAdapter().getItem(0));
        assertEquals("second", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);
        MediaPlayer player = ReflectionHelpers.getField(audio, "mediaPlayer");
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("second", ((TextView) audio.findViewById(R.id.audio_now_playing)).getText().toString());

        Button playPause = audio.findViewById(R.id.audio_play_pause);
        playPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(audio.getString(R.string.play), playPause.getText().toString());

        playPause.performClick();
        assertTrue(player.isPlaying());
    }
}
