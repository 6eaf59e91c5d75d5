// Stands in for the phone's MediaMetadataRetriever decoding: duration, video size and MIME type read from MP4 files.
package com.video.locker.allvideodownloader.host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Map;

/**
 * Registered for every run by src/test/resources/robolectric.properties ("shadows="). A local
 * path (plain, file:// or a scheme-less Uri) that does not exist throws IllegalArgumentException,
 * as on a phone; an MP4 answers METADATA_KEY_DURATION (ms), VIDEO_WIDTH, VIDEO_HEIGHT and MIMETYPE,
 * also when served over http(s) (fetched up to its 'moov' box); any other key, file or source
 * answers null, as for an unreadable file.
 * Values a test adds with ShadowMediaMetadataRetriever.addMetadata come first. Frames: none
 * (getFrameAtTime returns null), as with Robolectric's own shadow.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowHostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {
    private Mp4Info info;

    @Implementation
    protected void setDataSource(String path) {
        super.setDataSource(path);
        open(path);
    }

    @Implementation
    protected void setDataSource(String uri, Map<String, String> headers) {
        super.setDataSource(uri, headers);
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            info = Mp4Info.readUrl(uri);
        } else {
            open(Uri.parse(uri).getPath());
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        super.setDataSource(context, uri);
        if (uri.getScheme() == null || uri.getScheme().equals("file")) {
            open(uri.getPath());
        } else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            info = Mp4Info.readUrl(uri.toString());
        }
    }

    private void open(String path) {
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException(path + " does not exist");
        }
        info = Mp4Info.read(new File(path));
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        if (value != null || info == null) {
            return value;
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(info.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                return info.hasVideo() ? "video/mp4" : "audio/mp4";
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return info.hasVideo() ? String.valueOf(info.width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return info.hasVideo() ? String.valueOf(info.height) : null;
            default:
                return null;
        }
    }
}
