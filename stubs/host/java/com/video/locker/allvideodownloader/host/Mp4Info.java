// Stands in for the phone's media decoder: duration and video size read from an MP4 file's boxes.
package com.video.locker.allvideodownloader.host;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the 'moov' box of an MP4 (ISO base media) file: 'mvhd' gives the timescale and duration,
 * the 'tkhd' of the first track with a non-zero size (the video track; audio tracks have 0x0)
 * gives width and height (16.16 fixed point). Anything that is not such a file gives null.
 */
public class Mp4Info {
    public final long durationMs;
    public final int width;
    public final int height;

    public Mp4Info(long durationMs, int width, int height) {
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    public boolean hasVideo() {
        return width > 0 && height > 0;
    }

    /** The file's info, or null when it is missing or not a readable MP4. */
    public static Mp4Info read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The info of an http(s) resource (fetched up to its 'moov' box), or null. */
    public static Mp4Info readUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return read(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Walks the top-level boxes up to 'moov'; null when there is none. */
    public static Mp4Info read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (true) {
            long size;
            String type;
            try {
                size = in.readInt() & 0xffffffffL;
                type = readType(in);
            } catch (EOFException e) {
                return null;
            }
            if (type == null) {
                return null;
            }
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (size < header) {
                return null;
            }
            long payload = size - header;
            if (type.equals("moov")) {
                if (payload > 64 * 1024 * 1024) {
                    return null;
                }
                byte[] moov = new byte[(int) payload];
                int n = 0;
                int r;
                while (n < moov.length && (r = in.read(moov, n, moov.length - n)) > 0) {
                    n += r;
                }
                return parseMoov(moov, n);
            }
            skipFully(in, payload);
        }
    }

    private static Mp4Info parseMoov(byte[] b, int end) {
        long duration = -1;
        int[] size = null;
        int pos = 0;
        while (pos + 8 <= end) {
            int boxSize = readInt(b, pos);
            String type = new String(b, pos + 4, 4);
            if (boxSize < 8 || pos + boxSize > end) {
                break;
            }
            if (type.equals("mvhd")) {
                duration = mvhdDuration(b, pos + 8);
            } else if (type.equals("trak") && size == null) {
                size = trakSize(b, pos + 8, pos + boxSize);
            }
            pos += boxSize;
        }
        if (duration < 0) {
            return null;
        }
        return size == null ? new Mp4Info(duration, 0, 0) : new Mp4Info(duration, size[0], size[1]);
    }

    private static long mvhdDuration(byte[] b, int p) {
        int version = b[p] & 0xff;
        long timescale;
        long duration;
        if (version == 1) {
            timescale = readInt(b, p + 20) & 0xffffffffL;
            duration = readLong(b, p + 24);
        } else {
            timescale = readInt(b, p + 12) & 0xffffffffL;
            duration = readInt(b, p + 16) & 0xffffffffL;
        }
        return timescale == 0 ? -1 : duration * 1000 / timescale;
    }

    /** Width and height of the track's 'tkhd', or null when it has no picture. */
    private static int[] trakSize(byte[] b, int pos, int end) {
        while (pos + 8 <= end) {
            int boxSize = readInt(b, pos);
            if (boxSize < 8 || pos + boxSize > end) {
                return null;
            }
            if (new String(b, pos + 4, 4).equals("tkhd")) {
                int p = pos + 8;
                int offset = (b[p] & 0xff) == 1 ? 88 : 76;
                if (offset + 8 > boxSize - 8) {
                    return null;
                }
                int width = readInt(b, p + offset) >>> 16;
                int height = readInt(b, p + offset + 4) >>> 16;
                return width > 0 && height > 0 ? new int[]{width, height} : null;
            }
            pos += boxSize;
        }
        return null;
    }

    private static String readType(DataInputStream in) throws IOException {
        byte[] t = new byte[4];
        in.readFully(t);
        for (byte c : t) {
            if (c < 0x20 || c > 0x7e) {
                return null;
            }
        }
        return new String(t, "US-ASCII");
    }

    private static void skipFully(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }

    private static int readInt(byte[] b, int p) {
        return ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
    }

    private static long readLong(byte[] b, int p) {
        return ((readInt(b, p) & 0xffffffffL) << 32) | (readInt(b, p + 4) & 0xffffffffL);
    }
}
