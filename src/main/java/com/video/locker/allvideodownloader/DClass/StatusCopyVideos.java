/*
 * Copies one file to a destination path and then asks the system media scanner to index that path.
 * startCopy checks the source with isReadable and the target with isWritable, opens a read channel
 * on the source, and moves the bytes either through a memory-mapped buffer into a buffered stream
 * or through a channel transfer, as chosen by isuseStream. Afterwards scanFile tries to resolve
 * the destination to a DocumentFile under an SD-card tree Uri saved in default shared preferences
 * under the key "URI". On that path it can create missing folders or the file, and then it
 * broadcasts the resulting Uri for scanning. No state is kept between calls.
 */
package com.video.locker.allvideodownloader.DClass;

import android.content.Context;
import android.content.Intent;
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

public class StatusCopyVideos {
    /**
     * Any IOException raised while opening or copying is logged and replaced by a new IOException
     * with no message. The media scan in the finally block runs whether or not the copy succeeded,
     * and it is the only use of context.
     */
    public static void startCopy(boolean isuseStream, File file, String str, Context context, boolean isVisible) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        BufferedOutputStream destinationStream = null;
        BufferedInputStream sourceStream = null;
        try {
            File Source_File = new File(file.getPath());

            // If the source is unreadable or the destination unwritable, nothing is copied and an
            // IOException is thrown.
            if (isReadable(Source_File)) {
                Log.d("kkkk--->>>", "----999----");
                // This stream is never read from; the bytes go through the channel opened on the
                // next line, and both are closed in the finally block.
                sourceStream = new BufferedInputStream(new FileInputStream(Source_File));
                sourceChannel = new RandomAccessFile(Source_File, "r").getChannel();
            }

            File Destination_File = new File(str);
            Log.d("kkkk--->>>", "----303030----" + Destination_File);
            // isWritable probes by creating and then deleting a missing file, so the stream or
            // channel opened below creates it again. An existing destination is truncated to zero
            // length, because neither is opened in append mode.
            if (isWritable(Destination_File)) {
                Log.d("kkkk--->>>", "----303030--000--" + Destination_File);
                if (isuseStream) {
                    Log.d("kkkk--->>>", "----313131----");
                    destinationStream = new BufferedOutputStream(new FileOutputStream(Destination_File));
                } else {
                    Log.d("kkkk--->>>", "----323232----");
                    destinationChannel = new FileOutputStream(Destination_File).getChannel();
                }
            }
            // A failed check above leaves its handle null, and this test turns that into the
            // thrown exception.
            if (sourceChannel == null || (destinationStream == null && destinationChannel == null)) {
                throw new IOException("cannot copy " + Source_File + " to " + Destination_File);
            }
            if (sourceChannel != null) {
                Log.d("kkkk--->>>", "----393939----");
                if (destinationStream != null) {
                    copyFile(sourceChannel, destinationStream, file);
                } else if (destinationChannel != null) {
                    copyFile(sourceChannel, destinationChannel, file);
                }
            }
        } catch (IOException e) {
            Log.d("kkkk--->>>", "----404040----");
            e.printStackTrace();
            throw new IOException();
        } finally {
            Log.d("kkkk--->>>", "----424242----");
            // the first failing close skips the remaining ones
            try {
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (destinationChannel != null) {
                    destinationChannel.close();
                }
                if (sourceStream != null) {
                    sourceStream.close();
                }
                if (destinationStream != null) {
                    destinationStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            if (str != null) {
                Log.d("kkkk--->>>", "----434343----");
            }
            // This runs even after a failed copy, so the destination path is still scanned.
            scanFile(str, context);
        }
    }

    public static void scanFile(String path, Context context) {
        if (path != null) {
            // Passing false means a missing last path element is created as a file rather than a
            // directory.
            DocumentFile  documentFile = getDocumentFile(new File(path), false,context);
            // Null means the path is not under a detected SD-card root, no tree Uri is saved, or
            // the path could not be canonicalized; a plain file-backed document is used instead.
            if (documentFile == null) {
                documentFile = DocumentFile.fromFile(new File(path));
            }
            scanFile(documentFile.getUri(), context);
        }
    }
    private static void scanFile(Uri uri, Context context) {

        // The legacy scan intent carries the file's Uri as its data.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * On KitKat and below the file is wrapped directly. On later versions the file must lie under
     * an SD-card root found by getExtSdCardFolder, and a tree Uri must have been saved under
     * "URI"; otherwise the method returns null.
     */
    public static DocumentFile getDocumentFile(final File file,
                                               boolean isDirectory, Context context) {
        int i;
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return DocumentFile.fromFile(file);
        }
        String extSdCardFolder = getExtSdCardFolder(file, context);
        if (extSdCardFolder == null) {
            return null;
        }
        boolean isSdCardRoot = false;
        String relativePath = null;

        try {
            final String fullPath =
                    file.getCanonicalPath();
            if (!extSdCardFolder.equals(fullPath)) {
                // This drops the root and the separator after it; for example, root /storage/X and
                // path /storage/X/Status/a.mp4 give Status/a.mp4.
                relativePath = fullPath.substring(extSdCardFolder.length() + 1);
            } else {
                isSdCardRoot = true;
            }
        } catch (final IOException e) {
            return null;
        } catch (final Exception f1) {
            // Any other failure while cutting the path falls back to returning the tree root
            // itself.
            isSdCardRoot = true;
        }

        String as = PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);

        Uri treeUri = null;
        if (as != null) {
            treeUri = Uri.parse(as);
        }
        if (treeUri == null) {
            return null;
        } else {

            // start with root of SD card and then parse through document tree.
            DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
            if (isSdCardRoot) {
                return document;
            }
            String[] parts = relativePath.split("\\/");
            // Each segment is looked up under the previous one. A missing segment is created as a
            // directory when it is not the last segment or isDirectory is true; otherwise it is
            // created as a file with MIME type "image".
            for (i = 0; i < parts.length; i++) {
                DocumentFile nextDocument = document.findFile(parts[i]);

                if (nextDocument == null) {
                    if ((i < parts.length - 1) || isDirectory) {
                        nextDocument = document.createDirectory(parts[i]);
                    } else {
                        nextDocument = document.createFile("image", parts[i]);
                    }
                }
                document = nextDocument;
            }

            return document;
        }
    }

    private static String getExtSdCardFolder(final File file, Context context) {
        // Returns the first root that is a plain string prefix of the file's canonical path, or
        // null when none matches or canonicalization fails.
        String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static String[] getExtSdCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            // The primary external files directory is skipped, so only the other volumes are kept.
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                // For example, /storage/X/Android/data/pkg/files/external becomes /storage/X.
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index >= 0) {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        // If canonicalization fails, the uncanonical path is kept.
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {

                    }
                    paths.add(path);
                }
            }
        }
        // When no secondary volume is found, a fixed path is used, so the result is never empty.
        if (paths.isEmpty()) paths.add("/storage/sdcard1");
        return paths.toArray(new String[0]);
    }

    /**
     * Returns false for null, a missing file, a file that canRead rejects, or a SecurityException
     * during that check.
     */
    public static boolean isReadable(File f) {
        if (f == null) {
            return false;
        }

        if (!f.exists()) {
            return false;
        }

        try {
            if (!f.canRead()) {
                return false;
            }
        } catch (SecurityException sx) {
            return false;
        }

        return true;
    }

    public static boolean isWritable(File f) {
        boolean existed;
        if (f == null) {
            return false;
        }

        existed = f.exists();

        FileOutputStream fos = null;

        try {
            // Append mode opens or creates the file without truncating existing content, and the
            // open fails with FileNotFoundException when the path cannot be written.
            fos = new FileOutputStream(f, true);
            try {
                fos.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            fos = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        boolean result = f.canWrite();

        // Ensure that file is not created during this process.
        if (!existed) {
            // A file that did not exist before the probe is removed, so the probe leaves no file
            // behind.
            f.delete();
        }

        return result;
    }

    /**
     * The source file's length caps the copy.
     * The wrapper turns end of stream (-1) and empty reads into 0, so the transfer ends at the
     * first read that yields nothing.
     */
    private static void copyFile(FileChannel source, FileChannel destination, File sourceFile) throws IOException {
        CustomReadableByteChannel out = new CustomReadableByteChannel(source);
        Log.d("sssss---", "---size---000---" + sourceFile.length());
        destination.transferFrom(out, 0, sourceFile.length());
    }

    private static void copyFile(FileChannel source, BufferedOutputStream destination, File sourceFile) throws IOException {
        Log.d("sssss---", "---size---111---" + sourceFile.length());
        // Maps the whole source read-only for its current length. The channel belongs to
        // startCopy, which closes it.
        MappedByteBuffer in = source.map(FileChannel.MapMode.READ_ONLY, 0, sourceFile.length());
        byte[] buf = new byte[8192];
        int n;
        try {
            // Starting at -1 keeps the n == 0 check from ending the loop before the first read.
            n = -1;
            while (in.hasRemaining()) {
                if (n == 0) {
                    break;
                }
                int start = in.position();
                try {
                    // A full bulk get moves the position forward by 8192. When fewer bytes remain,
                    // it throws without moving, and the catch copies the rest byte by byte. For
                    // example, a 20000-byte file is read as 8192, then 8192, then 3616 through the
                    // catch, after which hasRemaining is false.
                    n = in.get(buf).position() - start;
                } catch (BufferUnderflowException e) {
                    e.printStackTrace();
                    n = 0;
                    int i = 0;
                    while (i < buf.length && in.hasRemaining()) {
                        buf[i] = in.get();
                        n++;
                        i++;
                    }
                }
                if (n == -1) {
                    break;
                }
                destination.write(buf, 0, n);
                in.position();
            }
        } finally {
            // Flushing here pushes buffered bytes out even if a write fails; startCopy closes the
            // stream later.
            destination.flush();
        }
    }

    /**
     * Delegates reads to the wrapped channel but reports both end of stream (-1) and an empty read
     * as 0. isOpen and close act on the wrapped channel.
     */
    private static class CustomReadableByteChannel implements ReadableByteChannel {
        ReadableByteChannel byteChannel;

        CustomReadableByteChannel(ReadableByteChannel byteChannel) {
            this.byteChannel = byteChannel;
        }

        public int read(ByteBuffer dst) throws IOException {
            int n = this.byteChannel.read(dst);
            if (n > 0) {
                return n;
            }
            return 0;
        }

        public boolean isOpen() {
            return byteChannel.isOpen();
        }

        public void close() throws IOException {
            this.byteChannel.close();
        }
    }
}
