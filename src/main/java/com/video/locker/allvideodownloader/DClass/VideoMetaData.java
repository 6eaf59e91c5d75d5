/*
 * Holds five values that are set once in the constructor, with no setters, and three of them have
 * getters.
 */
package com.video.locker.allvideodownloader.DClass;

/**
 * The values shown in a video's details dialog, already formatted as text.
 */
public class VideoMetaData {
    /**
     * Changing any value means building a new instance.
     */
    private String duration, title, mimeType, dimension, fileSize;

    public VideoMetaData(String duration, String title, String mimeType, String dimension, String fileSize) {
        this.duration = duration;
        this.title = title;
        this.mimeType = mimeType;
        this.dimension = dimension;
        this.fileSize = fileSize;
    }

    public String getVideoDuration() {
        return duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getVideoDimension() {
        return dimension;
    }
}
