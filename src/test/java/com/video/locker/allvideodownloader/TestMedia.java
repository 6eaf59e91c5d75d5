/*
 * Builds small MP4 files for tests in the external storage directory. video() writes three
 * top-level boxes in order (ftyp, moov, mdat), each framed by box(). moov nests the mvhd header
 * from mvhd() and a trak holding the tkhd from tkhd(). The duration lives only in mvhd and the
 * width and height only in tkhd. The mdat payload of zero bytes grows with duration, so a longer
 * test video is also a larger file.
 */
package com.video.locker.allvideodownloader;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test data: small MP4 files (ftyp, moov with mvhd and one video tkhd, mdat) on the emulated storage. */
public final class TestMedia {

    private TestMedia() {
    }

    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** Writes storage()/relativePath as an MP4 of the given duration and size, with a modified time in seconds. */
    public static File video(String relativePath, long durationMs, int width, int height, long modifiedSeconds) throws IOException {
        File file = new File(storage(), relativePath);
        // Creates the parent folders first, so a nested path such as "concerts/beach.mp4" can be
        // opened; an existing folder is left as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes(), new byte[]{0, 0, 2, 0}, "isommp41".getBytes()));
            out.write(box("moov", mvhd(durationMs), box("trak", tkhd(width, height))));
            // The payload is durationMs / 10 zero bytes: 9000 ms gives 900 bytes and 2000 ms gives
            // 200 bytes.
            out.write(box("mdat", new byte[(int) (durationMs / 10)]));
        }
        // setLastModified takes milliseconds, hence the factor of 1000.
        file.setLastModified(modifiedSeconds * 1000L);
        return file;
    }

    public static File video(String relativePath, long durationMs) throws IOException {
        return video(relativePath, durationMs, 640, 360, 1_600_000_000L);
    }

    private static byte[] mvhd(long durationMs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(0);             // version and flags
        data.writeInt(0);             // creation time
        data.writeInt(0);             // modification time
        // At 1000 units per second, the duration written next is in milliseconds, so 2000 means
        // two seconds.
        data.writeInt(1000);          // timescale: milliseconds
        data.writeInt((int) durationMs);
        data.writeInt(0x00010000);    // rate
        data.writeShort(0x0100);      // volume
        data.write(new byte[10 + 36 + 24]);
        data.writeInt(2);             // next track id
        return box("mvhd", bytes.toByteArray());
    }

    private static byte[] tkhd(int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeInt(3);             // version 0, enabled and in movie
        data.writeInt(0);
        data.writeInt(0);
        data.writeInt(1);             // track id
        data.writeInt(0);
        data.writeInt(0);             // duration
        data.write(new byte[8 + 2 + 2 + 2 + 2 + 36]);
        // Width and height are 16.16 fixed-point, so 640 is written as 640 << 16.
        data.writeInt(width << 16);
        data.writeInt(height << 16);
        return box("tkhd", bytes.toByteArray());
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        // The length counts the 8-byte header plus every part. The mvhd body is 20 + 4 + 2 + 70 +
        // 4 = 100 bytes, so its box is 108.
        int length = 8;
        for (byte[] part : parts) {
            length += part.length;
        }
        data.writeInt(length);
        // writeBytes keeps the low byte of each char, so a four-letter ASCII type fills exactly
        // four bytes.
        data.writeBytes(type);
        for (byte[] part : parts) {
            data.write(part);
        }
        return bytes.toByteArray();
    }
}
