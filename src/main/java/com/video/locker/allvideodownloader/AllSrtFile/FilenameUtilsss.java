package com.video.locker.allvideodownloader.AllSrtFile;

public class FilenameUtilsss {

    /**
     * The text after the last '.' of the file name, without the dot: "/a/b.mp4" gives "mp4".
     * "" when the name has no dot; null for null.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
