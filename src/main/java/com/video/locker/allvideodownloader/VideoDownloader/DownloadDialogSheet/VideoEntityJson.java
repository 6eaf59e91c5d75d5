package com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet;

/**
 * Gson model of one entry of a Vimeo player page's "progressive" array, e.g.
 * {"quality":"720p","url":"https://.../video.mp4", ...}. Other keys of the entry are ignored.
 */
public class VideoEntityJson {
    public String url;
    public String quality;

    public String getQuality() {
        return quality;
    }
}
