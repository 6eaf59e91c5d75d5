/*
 * Holds one video's values as text plus two list-screen flags, with getters and setters over
 * fields that are also public. Java serialization writes every field, and the row's child list and
 * strings are serializable too.
 */
package com.video.locker.allvideodownloader.DClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One video row. Lists find and remove rows by identity, so equals is not overridden.
 * Duration is in milliseconds, size in bytes and date in DATE_MODIFIED seconds, all as decimal text.
 */
public class Model_Video implements Serializable {
    /**
     * Duration, size and date are kept as strings, so readers must parse them, and a field never
     * set stays null through its getter.
     */
    public String str_path, str_title, str_fpath, str_duration, str_thumb, str_size, str_date;
    /**
     * These flags have no accessors here and are false on a new row.
     */
    public boolean isDirectory, isSelected;
    /**
     * Stored by reference by setSubFile, not copied.
     */
    private ArrayList<Model_Video> subFile;

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getStr_title() {
        return str_title;
    }

    public void setStr_title(String str_title) {
        this.str_title = str_title;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public String getStr_duration() {
        return str_duration;
    }

    public void setStr_duration(String str_duration) {
        this.str_duration = str_duration;
    }

    public String getStr_size() {
        return str_size;
    }

    public void setStr_size(String str_size) {
        this.str_size = str_size;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public String getStr_fpath() {
        return str_fpath;
    }

    /**
     * The setter is spelled with a capital F, unlike its getter getStr_fpath.
     */
    public void setStr_FPath(String str_fpath) {
        this.str_fpath = str_fpath;
    }

    public void setSubFile(ArrayList<Model_Video> subFile) {
        this.subFile = subFile;
    }
}
