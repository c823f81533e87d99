/*
 * Exposes the folders table, stored in the same database that BookmarkDbHelper opens, through
 * content URIs. It supports query, insert, update and delete on either the whole table or a single
 * folder row addressed by its numeric id. Every method matches the URI against the shared static
 * UriMatcher first and then issues the corresponding SQLite call on the folders table. Writes
 * notify observers of the request URI, and returned cursors watch that URI. The helper created in
 * onCreate is required by all other methods, so onCreate must have run first.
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

public class FolderContentProvider extends ContentProvider {
    /**
     * Code 300 matches the collection path folders; 330 matches folders plus a numeric id; any
     * other URI yields NO_MATCH.
     */
    public static final UriMatcher uriMatcher;
    /**
     * Base URI of the folder collection; appending /id addresses a single folder.
     */
    public static final Uri contentUri;
    public BookmarkDbHelper dbHelper;

    static {
        UriMatcher m = new UriMatcher(UriMatcher.NO_MATCH);
        m.addURI("com.example.bookmarkmanagerfree.contentproviders.FolderContentProvider", "folders", 300);
        m.addURI("com.example.bookmarkmanagerfree.contentproviders.FolderContentProvider", "folders/#", 330);
        uriMatcher = m;
        contentUri = Uri.parse("content://com.example.bookmarkmanagerfree.contentproviders.FolderContentProvider/folders");
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 300:
                count = db.delete("folders", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case 330:
                // Because the # pattern only accepts digits, the id segment is placed directly
                // into the WHERE clause.
                String idStr = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    count = db.delete("folders", "_id=" + idStr, null);
                } else {
                    // The caller's selection is joined with the id by AND, so at most one folder
                    // is removed, and only when it also satisfies that selection.
                    count = db.delete("folders", selection + " and _id=" + idStr, selectionArgs);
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
        if (match == 300) {
            return "vnd.android.cursor.dir/nu-folders";
        }
        if (match == 330) {
            return "vnd.android.cursor.item/nu-folder";
        }
        // No MIME type is returned for an unmatched URI.
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        long rowId;
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (match == 300) {
            rowId = db.insert("folders", null, values);
        } else {
            // Inserting on anything but the collection URI is treated as failure and ends in the
            // SQLException below.
            rowId = 0L;
        }
        // A row id of -1 from SQLiteDatabase.insert also fails this test, so a rejected row throws
        // just like an unsupported URI.
        if (rowId > 0L) {
            // Example: an insert on .../folders that creates row 4 returns .../folders/4.
            Uri newUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return newUri;
        }
        throw new SQLException("Error on inserting row " + uri);
    }

    @Override
    public final boolean onCreate() {
        // Builds only the helper; the database is opened lazily by the first readable or writable
        // request.
        dbHelper = new BookmarkDbHelper(getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        if (match == 300) {
            queryBuilder.setTables("folders");
        } else if (match == 330) {
            queryBuilder.setTables("folders");
            // The builder later ANDs this id condition with whatever selection the caller passes.
            queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
        } else {
            throw new IllegalArgumentException("Error on unknown uri");
        }
        Cursor cursor = queryBuilder.query(dbHelper.getReadableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI, so writes that notify that URI can prompt its
        // observers to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                            String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        if (match == 300) {
            count = db.update("folders", values, selection, selectionArgs);
        } else if (match == 330) {
            StringBuilder builder = new StringBuilder();
            builder.append("_id");
            builder.append("=");
            builder.append(uri.getLastPathSegment());
            if (!TextUtils.isEmpty(selection)) {
                // For id 2 and selection "name=?", the clause becomes "_id=2 AND name=?".
                builder.append(" AND " + selection);
            }
            // The caller's arguments bind the placeholders of its selection.
            count = db.update("folders", values, builder.toString(), selectionArgs);
        } else {
            throw new IllegalArgumentException("Error for unknown uri");
        }
        // The notification is sent even if the update matched zero rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
