package com.video.locker.allvideodownloader.DClass;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The move twin of ShowCopyVideos: copies with ShowCopyVideos.startCopy (which also scans the
 * target), then deletes the source, its MediaStore row and list[index].
 */
public class ShowMoveVideos {

    /**
     * The source is deleted only when is_delete is true and the copy left a file of the source's
     * length at out, so a copy that was skipped never loses the video. A move onto the video's own
     * path (its own folder picked) does nothing.
     */
    public static void startMove(boolean is_buf, ArrayList<Model_Video> list, Model_Video item, int index, String out, Context context, boolean is_delete) throws IOException {
        File source = new File(item.getStr_path());
        File target = new File(out);
        if (target.getCanonicalPath().equals(source.getCanonicalPath())) {
            return;
        }
        ShowCopyVideos.startCopy(is_buf, item, out, context, is_delete);

        if (!is_delete || !target.exists() || target.length() != source.length()) {
            return;
        }
        if (source.delete()) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{source.getAbsolutePath()});
            if (list != null && index >= 0 && index < list.size()) {
                list.remove(index);
            }
        }
    }
}
