// Stand-in for the device's media index (MediaStore, authority "media"), which is part of the host
// and which Robolectric lacks. On each query it indexes the real files under external storage into
// SQLite and answers the Files, Images, Video and Audio URIs (media, albums, playlists and their
// members). Audio tags come from the files' ID3v1 tags, video durations from their MP4 header,
// playlists from .m3u files. Tests and the start command register it as the host would.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private static final String FILES = "files";

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The index is built afresh in memory for every query, so a file written to storage shows up
     * in the next query at once, unlike the device's MediaStore, which learns of files through its
     * media scanner.
     */
    private static SQLiteDatabase index() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, media_type INTEGER,"
                + " is_music INTEGER, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT)");
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER)");
        db.beginTransaction();
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root != null) {
                add(db, root);
            }
            db.execSQL("UPDATE files SET artist_id = (SELECT MIN(_id) FROM files f WHERE f.artist = files.artist),"
                    + " album_id = (SELECT MIN(_id) FROM files f WHERE f.album = files.album) WHERE media_type = 2");
            addPlaylists(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2");
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
        // album_art is always null here, where the device can give the path of an album's cover
        // art.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs,"
                + " NULL AS album_art FROM audio WHERE album IS NOT NULL GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album) AS number_of_albums,"
                + " COUNT(*) AS number_of_tracks FROM audio WHERE artist IS NOT NULL GROUP BY artist_id");
        return db;
    }

    private static void add(SQLiteDatabase db, File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            ContentValues row = new ContentValues();
            String name = child.getName();
            int dot = name.lastIndexOf('.');
            row.put(MediaStore.Files.FileColumns.DATA, child.getAbsolutePath());
            row.put(MediaStore.Files.FileColumns.DISPLAY_NAME, name);
            row.put(MediaStore.Files.FileColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
            row.put(MediaStore.Files.FileColumns.SIZE, child.length());
            row.put(MediaStore.Files.FileColumns.DATE_MODIFIED, child.lastModified() / 1000);
            // date_added takes the modification time, where the device records when the file
            // entered its index.
            row.put(MediaStore.Files.FileColumns.DATE_ADDED, child.lastModified() / 1000);
            int mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
            if (child.isFile()) {
                String mime = URLConnection.guessContentTypeFromName(name);
                row.put(MediaStore.Files.FileColumns.MIME_TYPE, mime);
                if (mime != null && mime.startsWith("image/")) {
                    mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                } else if (mime != null && mime.startsWith("video/")) {
                    mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    row.put(MediaStore.Video.Media.DURATION, mp4Duration(child));
                } else if (mime != null && mime.startsWith("audio/")) {
                    mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
                    // Every audio file counts as music here, whereas the device's scanner leaves
                    // out files in folders such as Ringtones or Alarms.
                    row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
                    readId3v1(child, row);
                }
            }
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
            db.insert(FILES, null, row);
            if (child.isDirectory()) {
                add(db, child);
            }
        }
    }

    /**
     * An ID3v1 tag is the last 128 bytes: "TAG", then title, artist and album of 30 bytes each.
     */
    private static void readId3v1(File file, ContentValues row) {
        if (file.length() < 128) {
            return;
        }
        byte[] tag = new byte[128];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(file.length() - 128);
            in.readFully(tag);
        } catch (IOException e) {
            return;
        }
        if (tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G') {
            row.put(MediaStore.Audio.Media.TITLE, field(tag, 3));
            row.put(MediaStore.Audio.Media.ARTIST, field(tag, 33));
            row.put(MediaStore.Audio.Media.ALBUM, field(tag, 63));
        }
    }

    /**
     * The duration in ms of an MP4 or 3GP file: the mvhd box inside moov holds a timescale (units
     * a second) and a duration in those units. Null for a file without one.
     */
    private static Long mp4Duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length();
            long at = 0;
            while (at + 8 <= end) {
                in.seek(at);
                long size = in.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                in.readFully(type);
                String name = new String(type, StandardCharsets.ISO_8859_1);
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - at;
                }
                if (size < header) {
                    return null;
                }
                if (name.equals("moov")) {
                    end = at + size;
                    at += header;
                } else if (name.equals("mvhd")) {
                    int version = in.readUnsignedByte();
                    in.skipBytes(version == 1 ? 19 : 11);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? null : duration * 1000 / timescale;
                } else {
                    at += size;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static String field(byte[] tag, int from) {
        String text = new String(tag, from, 30, StandardCharsets.ISO_8859_1);
        int end = text.indexOf(0);
        return (end < 0 ? text : text.substring(0, end)).trim();
    }

    private static void addPlaylists(SQLiteDatabase db) {
        Cursor lists = db.query(FILES, new String[]{"_data"}, "_data LIKE '%.m3u'", null, null, null, null);
        while (lists.moveToNext()) {
            File list = new File(lists.getString(0));
            String name = list.getName().substring(0, list.getName().length() - 4);
            ContentValues playlist = new ContentValues();
            playlist.put(MediaStore.Audio.Playlists.NAME, name);
            playlist.put(MediaStore.Audio.Playlists.DATA, list.getAbsolutePath());
            long playlistId = db.insert("playlists", null, playlist);
            List<String> lines;
            try {
                lines = Files.readAllLines(list.toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                continue;
            }
            for (String line : lines) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                File song = new File(line.trim());
                if (!song.isAbsolute()) {
                    song = new File(list.getParentFile(), line.trim());
                }
                db.execSQL("INSERT INTO members (playlist_id, audio_id) SELECT ?, _id FROM files"
                                + " WHERE media_type = 2 AND _data = ?",
                        new Object[]{playlistId, song.getAbsolutePath()});
            }
        }
        lists.close();
    }

    /**
     * The table or view a media URI names, such as content://media/external/images/media.
     */
    private static String tableOf(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 1 ? path.get(1) : "";
        String item = path.size() > 2 ? path.get(2) : "";
        if (kind.equals("file")) {
            return FILES;
        } else if (kind.equals("images") || kind.equals("video")) {
            return kind;
        } else if (kind.equals("audio") && item.equals("media")) {
            return "audio";
        } else if (kind.equals("audio") && (item.equals("albums") || item.equals("artists"))) {
            return item;
        } else if (kind.equals("audio") && item.equals("playlists") && path.size() > 4) {
            return "(SELECT members._id AS _id, members.audio_id, members.playlist_id, audio.* FROM members"
                    + " JOIN audio ON audio._id = members.audio_id WHERE playlist_id = ?)";
        } else if (kind.equals("audio") && item.equals("playlists")) {
            return "playlists";
        }
        throw new IllegalArgumentException("Unknown media URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = index();
        String table = tableOf(uri);
        String[] args = selectionArgs;
        if (table.startsWith("(")) {
            // A playlist's members: its id, from the URI, is the first parameter.
            int given = selectionArgs == null ? 0 : selectionArgs.length;
            args = new String[given + 1];
            args[0] = uri.getPathSegments().get(3);
            if (given > 0) {
                System.arraycopy(selectionArgs, 0, args, 1, given);
            }
        }
        return new CursorWrapper(db.query(table, projection, selection, args, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where MediaStore answers with the MIME type of the item or list the
        // URI names.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is written and null is returned, where MediaStore adds a row and returns its
        // URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed and 0 rows are reported, where MediaStore deletes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing changes and 0 rows are reported, where MediaStore updates the matching rows.
        return 0;
    }
}
