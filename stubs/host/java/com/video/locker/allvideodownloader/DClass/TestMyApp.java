// Stands in for MyApp under Robolectric (used for every run): MyApp plus the host's missing phone parts.
package com.video.locker.allvideodownloader.DClass;

import com.video.locker.allvideodownloader.host.HostMediaInfoProvider;
import com.video.locker.allvideodownloader.host.HostMediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Registers the MediaStore stand-in for authority "media" and the MediaPlayer media info read from
 * the files. The MediaMetadataRetriever stand-in is a shadow, registered in robolectric.properties.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(HostMediaStore.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(new HostMediaInfoProvider());
    }
}
