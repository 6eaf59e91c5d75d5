package com.video.locker.allvideodownloader.DClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of videos. Two folders are equal when name and last-modified time match, which is how
 * Folders groups videos with indexOf.
 */
public class MediaFolder implements Serializable {
    private String mVideoFolderName;
    private ArrayList<Model_Video> mVideoList;
    private long mLastModified;
    private String mParent;

    public MediaFolder(String folderName, ArrayList<Model_Video> videoList, long lastModified) {
        mVideoFolderName = folderName;
        mVideoList = videoList;
        mLastModified = lastModified;
    }

    public String getVideoFolderName() {
        return mVideoFolderName;
    }

    public void setVideoFolderName(String folderName) {
        mVideoFolderName = folderName;
    }

    /**
     * The folder's absolute path: the one set last, else the parent folder of the first video.
     */
    public String getParent() {
        if (mParent == null && mVideoList != null && !mVideoList.isEmpty()) {
            return mVideoList.get(0).getStr_fpath();
        }
        return mParent;
    }

    public void setParent(String parent) {
        mParent = parent;
    }

    /**
     * The live list: changes made through it are seen by this folder.
     */
    public ArrayList<Model_Video> getVideoList() {
        return mVideoList;
    }

    /**
     * Counted from the live list, so removals made through getVideoList() are seen at once.
     */
    public int getNoOfVideos() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    /**
     * Nothing to recompute: getNoOfVideos() always counts the list.
     */
    public void setNoOfVideos() {
    }

    /**
     * "1 Video" or "5 Videos"; with onlyNumber true just the number.
     */
    public String getNoOfVideosTxt(boolean onlyNumber) {
        int count = getNoOfVideos();
        if (onlyNumber) {
            return String.valueOf(count);
        }
        return count + (count == 1 ? " Video" : " Videos");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaFolder)) return false;
        MediaFolder other = (MediaFolder) o;
        return mLastModified == other.mLastModified
                && (mVideoFolderName == null ? other.mVideoFolderName == null : mVideoFolderName.equals(other.mVideoFolderName));
    }

    @Override
    public int hashCode() {
        return 31 * (mVideoFolderName == null ? 0 : mVideoFolderName.hashCode()) + (int) (mLastModified ^ (mLastModified >>> 32));
    }
}
