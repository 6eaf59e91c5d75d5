/*
 * Copies a video file to a destination path and then broadcasts a media-scanner request for that
 * path. The file is checked as readable and the target as writable before any stream or channel is
 * opened. The byte count comes from the video model's size string. The copy either streams a
 * read-only memory map into a buffered output stream, or uses `FileChannel.transferFrom` through a
 * wrapper channel. For the scan, a path on removable storage is resolved to a `DocumentFile` under
 * a tree URI saved in default preferences, creating missing folders and the file on the way.
 * Otherwise a plain file URI is used.
 */
package com.video.locker.allvideodownloader.DClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

public class ShowCopyVideos {


    /**
     * Copies the file at modelVideo's path to out. If is_buf is true, a mapped buffer is written
     * through a stream; otherwise a channel transfer is used. If the input is unreadable or the
     * output is unwritable, nothing is copied and an IOException is raised. An IOException is
     * rethrown as a new IOException that does not carry the original. A copy onto the video's own
     * path (its own folder picked) leaves the video as it is.
     */
    public static void startCopy(boolean is_buf, Model_Video modelVideo, String out, Context context, boolean is_delete) throws IOException {
        // All four handles start as null and are closed in the finally block. That block also runs
        // on the same-path return, when none of them has been opened.
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        FileChannel fileChannelInput = null;
        FileChannel fileChannelOutput = null;
        try {
            // Opening the target empties it, so a copy onto the source itself would lose the video.
            if (modelVideo.getStr_path() != null && out != null
                    && new File(out).getCanonicalPath().equals(new File(modelVideo.getStr_path()).getCanonicalPath())) {
                return;
            }

            // An unreadable or missing source leaves `fileChannelInput` null, which the check
            // below turns into an IOException.
            if(modelVideo.getStr_path()!=null){
                File fileInput = new File(modelVideo.getStr_path());
                if (isReadable(fileInput)) {
                    Log.d("kkkk--->>>","----999----");
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(fileInput));
                    fileChannelInput = new RandomAccessFile(fileInput, "r").getChannel();
                }
            }
            if (out != null) {
                File fileOutput = new File(out);
                // `isWritable` only probes, deleting a file it had to create. The
                // `FileOutputStream` opened next is not in append mode, so an existing target is
                // truncated.
                if(isWritable(fileOutput)){
                    Log.d("kkkk--->>>","----303030----");
                    if(is_buf) {
                        Log.d("kkkk--->>>","----313131----");
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileOutput));
                    }
                    else {
                        Log.d("kkkk--->>>","----323232----");
                        fileChannelOutput = new FileOutputStream(fileOutput).getChannel();
                    }
                }
            }
            if (fileChannelInput == null || (bufferedOutputStream == null && fileChannelOutput == null)) {
                throw new IOException("cannot copy " + modelVideo.getStr_path() + " to " + out);
            }
            if(fileChannelInput!=null){
                Log.d("kkkk--->>>","----393939----");
                if(bufferedOutputStream!=null) {
                    copyFile(fileChannelInput, bufferedOutputStream, modelVideo);
                }
                else if(fileChannelOutput!=null) {
                    copyFile(fileChannelInput, fileChannelOutput, modelVideo);
                }
            }

        }catch (IOException e) {
            Log.d("kkkk--->>>","----404040----");
            e.printStackTrace();
            throw new IOException();
        } finally {
            Log.d("kkkk--->>>","----424242----");
            // Closing happens before the scan so the scanner sees the finished file.
            try {
                if (fileChannelInput != null) {
                    fileChannelInput.close();
                }
                if (fileChannelOutput != null) {
                    fileChannelOutput.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }

            }
            catch(IOException e){
                e.printStackTrace();
            }
            // The scan is sent whenever `out` is non-null, including after a failed copy or the
            // same-path return.
            if(out!=null) {
                Log.d("kkkk--->>>","----434343----");
                scanFile(out, context);
            }

        }

    }

    /**
     * Prefers the tree-based `DocumentFile`, falling back to a file-based one when the path is not
     * on removable storage or no tree URI is saved.
     */
    public static void scanFile(String dstPath,Context context){
        if (dstPath != null) {
            DocumentFile file1 = getDocumentFile(new File(dstPath), false,context);
            DocumentFile file2;
            if (file1 == null) {
                file2 = DocumentFile.fromFile(new File(dstPath));

            } else {
                file2 = file1;
            }
            scanFile(file2.getUri(),context);
        }
    }

    private static void scanFile(Uri uri,Context context){
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
    /**
     * On API 19 and below, a file-based `DocumentFile` is returned directly. Otherwise the path is
     * made relative to the removable volume root it starts with. For example, root "/storage/X"
     * and file "/storage/X/Movies/a.mp4" give "Movies/a.mp4". Null is returned when no root
     * matches, canonicalization fails or no tree URI is saved.
     */
    public static DocumentFile getDocumentFile(final File file, final boolean isDirectory,Context context) {
        if (Build.VERSION.SDK_INT <= 19) {
            return DocumentFile.fromFile(file);
        }

        String baseFolder = getExtSdCardFolder(file,context);
        boolean originalDirectory = false;
        if (baseFolder == null) {
            return null;
        }
        String relativePath = null;
        try {
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath)) {
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                originalDirectory = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // Any non-IO failure while splitting the path treats the file as the volume root
            // itself.
            originalDirectory = true;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The saved tree is taken to be the volume root, since the walk below starts from it.
        String treeUriString = prefs.getString("URI", null);

        Uri treeUri = null;
        if (treeUriString != null) treeUri = Uri.parse(treeUriString);
        if (treeUri == null) {
            return null;
        }

        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        if (originalDirectory) return document;
        // Each path segment is looked up from the tree root. A missing segment is created as a
        // directory if it is not last or `isDirectory` is set, and otherwise as a file. Resolving
        // a path can therefore create entries.
        String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);

            if (nextDocument == null) {
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    // A missing last segment is created as a file with MIME type "image".
                    nextDocument = document.createFile("image", parts[i]);
                }
            }
            document = nextDocument;
        }

        return document;

    }

    /**
     * Returns the first removable root that the canonical path starts with, or null.
     */
    private static String getExtSdCardFolder(File file, Context context) {
        String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int j = 0; j < extSdPaths.length; j++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[j])) {
                    return extSdPaths[j];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * `getExternalFilesDirs` returns the app folder on each mounted volume. The primary one and
     * null entries for unavailable volumes are skipped. Each remaining path is cut before
     * "/Android/data" to get the volume root, then canonicalized when possible.
     */
    private static String[] getExtSdCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    continue;
                }
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    // Keep non-canonical path.
                }
                paths.add(path);
            }
        }
        // With no secondary volume found, a fixed fallback root is used.
        if (paths.isEmpty()) {
            paths.add("/storage/sdcard1");
        }
        return paths.toArray(new String[0]);
    }

    public static boolean isReadable(File file) {
        Log.d("kkkkffff--->>>","----000----");
        if (file == null) {
            Log.d("kkkkffff--->>>","----111----");
            return false;
        }
        else if (file.exists()) {
            try{
                return file.canRead();
            }catch (SecurityException e) {
                return false;
            }
        }
        Log.d("kkkkffff--->>>","----222----");
        return false;
    }
    /**
     * Probes writability by actually opening the file.
     */
    public static boolean isWritable(File file) {
        if (file == null) {
            return false;
        } else {
            boolean allowed;
            boolean exists;
            allowed = false;
            exists = file.exists();
            FileOutputStream out;
            try {
                // Append mode leaves existing content untouched. A FileNotFoundException here
                // means the file cannot be opened for writing and yields false.
                out = new FileOutputStream(file, true);
                try {
                    out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return allowed;
            }
            allowed = file.canWrite();
            // The probe created the file if it was missing, so it is removed again to leave no
            // empty file behind.
            if (!exists) {
                /*noinspection ResultOfMethodCallIgnored*/
                file.delete();
            }
            return allowed;
        }
    }

    /**
     * `getStr_size()` must be a decimal number of bytes. Otherwise `Long.parseLong` throws
     * NumberFormatException, which is not an IOException and so leaves `startCopy` unchanged. The
     * transfer writes from position 0 of the output, up to that many bytes.
     */
    private static void copyFile(FileChannel inputChannel, FileChannel outputChannel, Model_Video modelVideo) throws IOException {
        CustomReadableByteChannel customChannel = new CustomReadableByteChannel(inputChannel);
        Log.d("sssss---","---size---000---"+ modelVideo.getStr_size());
        outputChannel.transferFrom(customChannel,0,Long.parseLong(modelVideo.getStr_size()));

    }
    /**
     * Maps the first size bytes of the input read-only and copies them in 8192-byte chunks. The
     * stream is flushed here and closed by `startCopy`.
     */
    private static void copyFile(FileChannel inputChannel, BufferedOutputStream outputStream, Model_Video modelVideo) throws IOException {

        Log.d("sssss---","---size---111---"+ modelVideo.getStr_size());
        MappedByteBuffer rdb = inputChannel.map(FileChannel.MapMode.READ_ONLY,0,Long.parseLong(modelVideo.getStr_size()));
        int read = -1;
        int position = 0;
        byte[] bytes = new byte[8192];
        try {
            while (rdb.hasRemaining() && read != 0) {
                position = rdb.position();
                try {
                    // A bulk `get` moves nothing and throws BufferUnderflowException when fewer
                    // than 8192 bytes remain, so the tail is copied one byte at a time. With a
                    // size of 20000, two full chunks copy 16384 bytes, then 3616 bytes are copied
                    // singly and the loop ends as nothing remains.
                    read = rdb.get(bytes).position() - position;
                } catch (BufferUnderflowException e) {
                    read = 0;
                    e.printStackTrace();
                    for (int i = 0; i < bytes.length; i++) {
                        if (rdb.hasRemaining()) {
                            read++;
                            bytes[i] = rdb.get();
                        } else {
                            break;
                        }
                    }
                }

                if (read == -1) {
                    break;
                }
                outputStream.write(bytes, 0, read);
                position = rdb.position();
            }
        } finally {
            outputStream.flush();
        }
    }

    /**
     * Wraps a channel so that any read count below 1, including end-of-stream -1, is reported as
     * 0. The other calls are passed straight through.
     */
    private static class CustomReadableByteChannel implements ReadableByteChannel {		ReadableByteChannel byteChannel;
        CustomReadableByteChannel(ReadableByteChannel byteChannel) {
            this.byteChannel = byteChannel;
        }

        @Override
        public int read(ByteBuffer dst) throws IOException {
            int byteRead = byteChannel.read(dst);
            if (byteRead > 0) {
                return byteRead;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isOpen() {
            return byteChannel.isOpen();
        }

        @Override
        public void close() throws IOException {
            byteChannel.close();
        }
    }
}
