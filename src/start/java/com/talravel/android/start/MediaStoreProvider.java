/*
 * Keeps media rows in memory, with insert assigning ids, paths, titles and dates. Query filters
 * rows by uri collection and one selection clause, re-reads each match's file as a scanner would,
 * sorts, and projects into a MatrixCursor. Item uris ending in a numeric id are resolved through
 * row() for getType, openFile, update and delete. Deleting a row leaves an empty placeholder in
 * its slot, so later ids never collide with earlier ones.
 */
package com.talravel.android.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's media store (authority "media"), which Robolectric lacks: rows of images and videos, each
 * backed by a file under the external storage. Like the device's scanner, a query reads the size and
 * an image's dimensions from the file. Selections of one "column OP ?" clause and sort orders of one
 * column are understood.
 */
public class MediaStoreProvider extends ContentProvider
{
    /**
     * Used as the cursor's columns when a query passes a null projection.
     */
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.ORIENTATION};

    /**
     * A row's id is its position plus one, and deleted rows stay as empty placeholders, so the
     * list never shrinks.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate()
    {
        return true;
    }

    /** Adds a row for a file already on the device; values may set any column. */
    public Uri add(File file, String mimeType, ContentValues values)
    {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        return insert(mimeType.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        ContentValues row = new ContentValues(values);
        // The id comes from the list size, which includes placeholders: after three inserts and
        // one delete, the next id is 4.
        long id = rows.size() + 1;
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // Without a display name, the name is taken from the DATA path's last segment.
        if (name == null) name = new File(values.getAsString(MediaStore.MediaColumns.DATA)).getName();
        if (!row.containsKey(MediaStore.MediaColumns.DATA))
        {
            // With no DATA path, the file goes under external storage in RELATIVE_PATH, or in
            // Pictures when that is not given.
            String folder = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
            row.put(MediaStore.MediaColumns.DATA, new File(new File(Environment.getExternalStorageDirectory(), folder), name).getAbsolutePath());
        }
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Only the last extension is dropped: "a.b.jpg" gets the title "a.b".
        if (!row.containsKey(MediaStore.MediaColumns.TITLE)) row.put(MediaStore.MediaColumns.TITLE, name.replaceAll("\\.[^.]*$", ""));
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        rows.add(row);
        // The returned uri's collection follows the row's MIME type, not the uri that was passed
        // in.
        return ContentUris.withAppendedId(collection(row), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String[] columns = projection == null ? COLUMNS : projection;
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows)
        {
            // Matches are copied through scanned(), so SIZE and dimensions reflect the file at
            // query time and the stored rows are not changed.
            if (matches(uri, row) && (selection == null || selected(row, selection, selectionArgs))) found.add(scanned(row));
        }
        if (sortOrder != null)
        {
            // Only the first word names the column; a second word "desc" in any case reverses the
            // order, and any other word keeps it ascending.
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<ContentValues> byColumn = (a, b) -> compare(a.getAsString(order[0]), b.getAsString(order[0]));
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("desc") ? byColumn.reversed() : byColumn);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found)
        {
            Object[] values = new Object[columns.length];
            // Columns that the row lacks come out as null.
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        ContentValues row = row(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        ContentValues row = row(uri);
        if (row == null) throw new FileNotFoundException(uri.toString());
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        // Creating the parent folders lets a writer open a row that insert gave a path whose
        // folder does not exist yet.
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        ContentValues row = row(uri);
        if (row == null) return 0;
        // The slot is replaced rather than removed, which keeps later rows' positions and the id
        // counter intact.
        rows.set(rows.indexOf(row), new ContentValues());
        new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        ContentValues row = row(uri);
        if (row == null) return 0;
        // Merged values are stored as given; a changed DATA path is re-read only by the next
        // query.
        row.putAll(values);
        return 1;
    }

    private ContentValues row(Uri uri)
    {
        // Only item uris resolve; a bare collection uri yields null, so getType, openFile, update
        // and delete treat it as no row.
        for (ContentValues row : rows) if (matches(uri, row) && isItem(uri)) return row;
        return null;
    }

    private static boolean isItem(Uri uri)
    {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    /** The row belongs to the uri's collection (images, video or files) and, for an item's uri, is that item. */
    private static boolean matches(Uri uri, ContentValues row)
    {
        // Empty placeholders left by delete never match.
        if (row.size() == 0) return false;
        if (isItem(uri) && ContentUris.parseId(uri) != row.getAsLong(MediaStore.MediaColumns._ID)) return false;
        String path = uri.getPath();
        String mimeType = row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        // Collections are told apart by path segment: "/images/" needs an image type, "/video/" a
        // video type, and any other path such as files matches every live row.
        if (path.contains("/images/")) return mimeType.startsWith("image");
        if (path.contains("/video/")) return mimeType.startsWith("video");
        return true;
    }

    private static Uri collection(ContentValues row)
    {
        return row.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /** One clause "column OP ?" with OP one of =, <, >, <=, >=. */
    private static boolean selected(ContentValues row, String selection, String[] args)
    {
        Matcher clause = Pattern.compile("\\s*(\\w+)\\s*(<=|>=|=|<|>)\\s*\\?\\s*").matcher(selection);
        // Anything beyond a single clause is rejected, and only args[0] is compared.
        if (!clause.matches()) throw new IllegalArgumentException("selection not understood: " + selection);
        String value = row.getAsString(clause.group(1));
        if (value == null) return false;
        int compare = compare(value, args[0]);
        switch (clause.group(2))
        {
            case "=": return compare == 0;
            case "<": return compare < 0;
            case ">": return compare > 0;
            case "<=": return compare <= 0;
            default: return compare >= 0;
        }
    }

    /** Numbers compare as numbers, other values as text; null comes first. */
    private static int compare(String a, String b)
    {
        // With nulls, null sorts before any value: compare(null, "3") gives -1.
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        // Both sides must be whole numbers to compare numerically, so "10" sorts after "9" here,
        // while "10a" and "9a" compare as text.
        if (a.matches("-?\\d+") && b.matches("-?\\d+")) return Long.compare(Long.parseLong(a), Long.parseLong(b));
        return a.compareTo(b);
    }

    /** The row as the scanner sees it: the file's size, and an image's dimensions when not given. */
    private static ContentValues scanned(ContentValues row)
    {
        ContentValues scanned = new ContentValues(row);
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        // The size always comes from the file, replacing any stored SIZE.
        scanned.put(MediaStore.MediaColumns.SIZE, file.length());
        if (!row.containsKey(MediaStore.MediaColumns.WIDTH) && row.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith("image"))
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header's bounds are decoded; no pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            scanned.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
            scanned.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
        }
        return scanned;
    }
}
