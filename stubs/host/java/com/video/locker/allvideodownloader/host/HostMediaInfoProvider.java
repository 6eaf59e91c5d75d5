// Stands in for the phone's MediaPlayer decoding: the media info (duration) that Robolectric's ShadowMediaPlayer needs, read from the source.
package com.video.locker.allvideodownloader.host;

import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Installed by TestMyApp with ShadowMediaPlayer.setMediaInfoProvider. A local file (plain path or
 * file:// uri) plays for the duration read from its MP4 boxes, or for 0 ms (completes at once)
 * when it is not a readable MP4; a missing file gets no info, so setDataSource throws
 * IllegalArgumentException. An http(s) MP4 is fetched up to its 'moov' box for its duration; a
 * stream that cannot be read that way (and any other source: file descriptors, content uris)
 * plays as a live stream of unknown length: getDuration() is -1 and it never completes.
 * Preparation is immediate. A test can still give its own MediaInfo with ShadowMediaPlayer.addMediaInfo.
 */
public class HostMediaInfoProvider implements ShadowMediaPlayer.MediaInfoProvider {
    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        String s = ReflectionHelpers.getField(source, "dataSource");
        if (s.startsWith("http://") || s.startsWith("https://")) {
            Mp4Info info = Mp4Info.readUrl(s);
            return info == null ? endless() : new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0);
        }
        if (s.startsWith("/") || s.startsWith("file:")) {
            File file = new File(s.startsWith("/") ? s : Uri.parse(s).getPath());
            if (!file.isFile()) {
                return null;
            }
            Mp4Info info = Mp4Info.read(file);
            return new ShadowMediaPlayer.MediaInfo(info == null ? 0 : (int) info.durationMs, 0);
        }
        return endless();
    }

    /** Unknown length: the only event lies at the far end, so completion never comes in a test. */
    private static ShadowMediaPlayer.MediaInfo endless() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(-1, 0);
        info.events.clear();
        info.scheduleEventAtOffset(Integer.MAX_VALUE, new ShadowMediaPlayer.MediaEvent() {
            @Override
            public void run(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
            }
        });
        return info;
    }
}
