/*
 * Exposes the bookmarks table of the database opened by BookmarkDbHelper through content URIs. It
 * supports query, insert, update and delete on either the whole table or one row addressed by a
 * numeric id. Each operation first resolves the URI with the shared static UriMatcher and then
 * runs the matching SQLite call on the table. Writes notify observers of the request URI, and
 * query cursors register for that same URI. onCreate must run before any operation because it
 * creates the helper that every method uses.
 */
package com.draritro.bookmarkmanagerfree.contentproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import data.BookmarkDbHelper;

public class BookmarkContentProvider extends ContentProvider {
    /**
     * Code 500 matches the collection path freeapps; 550 matches freeapps followed by a numeric id
     * segment; anything else yields NO_MATCH.
     */
    public static final UriMatcher uriMatcher;
    /**
     * Base URI of the collection; callers append /id to address one row.
     */
    public static final Uri contentUri;
    public BookmarkDbHelper dbHelper;

    static {
        UriMatcher m = new UriMatcher(UriMatcher.NO_MATCH);
        m.addURI("com.example.bookmarkmanagerfree.contentproviders.BookmarkContentProvider", "freeapps", 500);
        m.addURI("com.example.bookmarkmanagerfree.contentproviders.BookmarkContentProvider", "freeapps/#", 550);
        uriMatcher = m;
        contentUri = Uri.parse("content://com.example.bookmarkmanagerfree.contentproviders.BookmarkContentProvider/freeapps");
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 500:
                count = db.delete("bookmarks", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case 550:
                // The # pattern only matches digits, so the last segment is concatenated straight
                // into the WHERE clause.
                String idStr = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    count = db.delete("bookmarks", "_id=" + idStr, null);
                } else {
                    // The caller's selection is joined to the id with AND, so at most that one row
                    // is deleted, and only if it also meets the selection.
                    count = db.delete("bookmarks", selection + " and _id=" + idStr, selectionArgs);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Error: Invalid URI from DBAppsContentProvider" + uri);
        }
        return count;
    }

    @Override
    public final String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == 500) {
            return "vnd.android.cursor.dir/nu-freeapps";
        }
        if (match == 550) {
            return "vnd.android.cursor.item/nu-freeapp";
        }
        // Unmatched URIs have no MIME type here.
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long rowId;
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (match == 500) {
            rowId = db.insert("bookmarks", null, values);
        } else {
            // Any URI other than the collection counts as a failed insert and reaches the
            // SQLException below.
            rowId = 0L;
        }
        // SQLiteDatabase.insert returns -1 on failure, so a rejected row throws the same way as an
        // unsupported URI.
        if (rowId > 0L) {
            // Example: an insert on .../freeapps that creates row 12 returns .../freeapps/12.
            Uri newUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return newUri;
        }
        throw new SQLException("Error on inserting row " + uri);
    }

    @Override
    public final boolean onCreate() {
        // Only the helper is built here; the database itself opens on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new BookmarkDbHelper(getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        if (match == 500) {
            queryBuilder.setTables("bookmarks");
        } else if (match == 550) {
            queryBuilder.setTables("bookmarks");
            // The builder ANDs this condition with the caller's selection when the query runs.
            queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
        } else {
            throw new IllegalArgumentException("Error on unknown uri");
        }
        Cursor cursor = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI, so a notifyChange on that URI from insert,
        // update or delete can tell its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        if (match == 500) {
            count = db.update("bookmarks", values, selection, selectionArgs);
        } else if (match == 550) {
            StringBuilder builder = new StringBuilder();
            builder.append("_id");
            builder.append("=");
            builder.append(uri.getLastPathSegment());
            if (!TextUtils.isEmpty(selection)) {
                // For id 5 and selection "folderid=?", the clause becomes "_id=5 AND folderid=?".
                builder.append(" AND " + selection);
            }
            // The caller's arguments bind the placeholders of its selection.
            count = db.update("bookmarks", values, builder.toString(), selectionArgs);
        } else {
            throw new IllegalArgumentException("Error for unknown uri");
        }
        // Observers are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
