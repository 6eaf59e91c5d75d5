// Stands in for the phone's MediaStore provider (authority "media"): rows made from the files on the emulated external storage.
package com.video.locker.allvideodownloader.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every query scans Environment.getExternalStorageDirectory() as the media scanner would: folders
 * and files whose name starts with '.' and folders holding a ".nomedia" file are skipped. Video
 * files answer content://media/external/video/media, audio files content://media/external/audio/media,
 * both content://media/external/file. Selections: "col = ?", "col like ?" (SQLite LIKE, ASCII case
 * ignored), "col != ?", joined by AND; anything else throws, so a new form shows at once. Sort
 * orders: "col [ASC|DESC]", comma separated. Delete removes the rows a selection matches from the
 * index (the app deletes the file itself) and returns their count; a row comes back on the next
 * query while its file still exists, as after a rescan. Ids stay the same for a path.
 */
public class HostMediaStore extends ContentProvider {
    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "mkv", "3gp", "3gpp", "avi", "webm", "mov", "flv", "wmv", "mpg", "mpeg", "ts");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "wma", "mid");
    private static final String[] COLUMNS = {"_id", "_data", "title", "_display_name", "duration", "_size",
            "date_modified", "date_added", "datetaken", "bucket_id", "bucket_display_name", "mime_type",
            "width", "height", "resolution", "artist", "album", "is_music"};
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*(=|==|!=|<>|(?i:like))\\s*\\?\\s*");

    private final Map<String, Long> index = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        List<String> all = Arrays.asList(COLUMNS);
        for (String column : columns) {
            if (!all.contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
        }
        List<Object[]> rows = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Collections.sort(rows, order(sortOrder));
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[all.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        kindOf(uri);
        List<String> paths = new ArrayList<>();
        for (String path : index.keySet()) {
            File file = new File(path);
            Object[] row = row(file, index.get(path), isVideo(file) ? "video" : "audio");
            if (inTable(uri, row) && where(row, selection, selectionArgs)) {
                paths.add(path);
            }
        }
        index.keySet().removeAll(paths);
        return paths.size();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        kindOf(uri);
        String path = values == null ? null : values.getAsString("_data");
        // Only the _data value is kept, as the key for an id, and every other value is dropped;
        // the returned item uri appears in queries only while a scan finds that file, whereas the
        // platform's MediaStore provider stores the inserted values as a row.
        return path == null ? null : ContentUris.withAppendedId(uri, idOf(path));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0 whatever the values or selection, while the platform's
        // MediaStore provider updates the matching rows and returns their count.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives no type for any uri, while the platform's MediaStore provider answers its media
        // uris with a MIME type.
        return null;
    }

    public static boolean isVideo(File file) {
        return VIDEO.contains(extension(file.getName()));
    }

    public static boolean isAudio(File file) {
        return AUDIO.contains(extension(file.getName()));
    }

    /** The rows of the uri's kind that pass the selection, unsorted. */
    private List<Object[]> select(Uri uri, String selection, String[] args) {
        kindOf(uri);
        List<File> files = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), files);
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            Object[] row = row(file, idOf(file.getAbsolutePath()), isVideo(file) ? "video" : "audio");
            if (inTable(uri, row) && where(row, selection, args)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static void scan(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, out);
            } else if (isVideo(child) || isAudio(child)) {
                out.add(child);
            }
        }
    }

    /** "video", "audio" or "file" for the three tables; other uris are unknown. */
    private static String kindOf(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/\\d+$", "");
        if (path.equals("/external/video/media")) {
            return "video";
        } else if (path.equals("/external/audio/media")) {
            return "audio";
        } else if (path.equals("/external/file")) {
            return "file";
        }
        // Images uris, the internal volume and any other MediaStore path throw here, while the
        // platform's provider serves them.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** Whether the row belongs to the uri's table and, for an item uri (ending in an id), is that item. */
    private static boolean inTable(Uri uri, Object[] row) {
        String kind = kindOf(uri);
        String last = uri.getLastPathSegment();
        boolean item = last != null && last.matches("\\d+");
        return (kind.equals("file") || ((String) row[11]).startsWith(kind))
                && (!item || row[0].equals(Long.parseLong(last)));
    }

    private long idOf(String path) {
        Long id = index.get(path);
        if (id == null) {
            id = nextId++;
            index.put(path, id);
        }
        return id;
    }

    /** One row in the order of COLUMNS, computed from the file. */
    private static Object[] row(File file, long id, String type) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String title = dot > 0 ? name.substring(0, dot) : name;
        File parent = file.getParentFile();
        long modified = file.lastModified();
        // Duration, width and height come only from MP4 boxes, so an mp3, mkv or any file that is
        // not a readable MP4 gets null in all three, whereas the phone's media scanner fills them
        // from any format it can decode.
        Mp4Info info = Mp4Info.read(file);
        Long duration = info == null ? null : info.durationMs;
        Integer width = null;
        Integer height = null;
        if (info != null && info.hasVideo()) {
            width = info.width;
            height = info.height;
        }
        String mime = type + "/" + mimeSubtype(extension(name));
        boolean video = type.equals("video");
        return new Object[]{id, file.getAbsolutePath(), title, name, duration, file.length(),
                modified / 1000, modified / 1000, modified, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode(),
                parent.getName(), mime, width, height, width == null ? null : width + "x" + height,
                video ? null : "<unknown>", video ? null : parent.getName(), video ? null : 1};
    }

    private static String mimeSubtype(String extension) {
        switch (extension) {
            case "mp4": case "m4v": case "m4a": return "mp4";
            case "mkv": return "x-matroska";
            case "3gp": case "3gpp": return "3gpp";
            case "mov": return "quicktime";
            case "mp3": return "mpeg";
            case "wav": return "x-wav";
            case "oga": case "opus": return "ogg";
            case "flv": return "x-flv";
            case "wmv": return "x-ms-wmv";
            case "wma": return "x-ms-wma";
            case "mpg": return "mpeg";
            case "ts": return "mp2ts";
            case "mid": return "midi";
            default: return extension;
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The tiny evaluator: terms "col op ?" joined by AND, taking the args in order. */
    private static boolean where(Object[] row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        List<String> columns = Arrays.asList(COLUMNS);
        String[] terms = selection.split("(?i)\\s+and\\s+");
        int arg = 0;
        boolean result = true;
        for (String term : terms) {
            Matcher m = TERM.matcher(term);
            if (!m.matches() || !columns.contains(m.group(1)) || args == null || arg >= args.length) {
                throw new IllegalArgumentException("selection not supported by the MediaStore stand-in: " + selection);
            }
            Object value = row[columns.indexOf(m.group(1))];
            String text = value == null ? null : String.valueOf(value);
            String op = m.group(2).toLowerCase(Locale.ROOT);
            String wanted = args[arg++];
            boolean ok;
            if (text == null || wanted == null) {
                ok = false;
            } else if (op.equals("like")) {
                ok = like(text, wanted);
            } else if (op.equals("=") || op.equals("==")) {
                ok = text.equals(wanted);
            } else {
                ok = !text.equals(wanted);
            }
            result &= ok;
        }
        return result;
    }

    private static boolean like(String text, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
    }

    /** SQLite order: nulls first, numbers by value, text by its characters. */
    private static Comparator<Object[]> order(String sortOrder) {
        final List<String> columns = Arrays.asList(COLUMNS);
        final List<int[]> keys = new ArrayList<>();
        for (String part : sortOrder.split(",")) {
            String[] words = part.trim().split("\\s+");
            int column = columns.indexOf(words[0]);
            if (column < 0 || words.length > 2 || (words.length == 2 && !words[1].matches("(?i)asc|desc"))) {
                throw new IllegalArgumentException("sort order not supported by the MediaStore stand-in: " + sortOrder);
            }
            keys.add(new int[]{column, words.length == 2 && words[1].equalsIgnoreCase("desc") ? -1 : 1});
        }
        return new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                for (int[] key : keys) {
                    int c = compareValues(a[key[0]], b[key[0]]) * key[1];
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
