package com.daldera.tipsdebelleza;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's image MediaStore as an app targeting API 28 sees it: a row names its file by
 * _data, and a query selects rows by _data. Row ids count from 1 in insertion order.
 */
final class LegacyMediaStore extends ContentProvider {
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(selectionArgs[0])) {
                rows.addRow(new Object[] {i + 1});
            }
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
