package com.video.locker.allvideodownloader.VideoDownloader.DownloadService;

/**
 * One stream of a Dailymotion metadata document: its MIME type, address and the video's title.
 */
public class Video {
    public String type;
    public String url;
    public String title;

    public Video(String type, String url, String title) {
        this.type = type;
        this.url = url;
        this.title = title;
    }
}
