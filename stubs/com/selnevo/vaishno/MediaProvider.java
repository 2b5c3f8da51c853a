/*
 * Stand-in for the phone's media provider, registered for the "media" authority with
 * Robolectric.setupContentProvider(MediaProvider.class, "media") where the app is run, in place of
 * Robolectric's fake (whose delete throws when no row matches). One in-memory SQLite table of the
 * columns that SaveToSDTask puts; getType answers the row's mime_type.
 */
package com.selnevo.vaishno;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
				+ " mime_type TEXT, artist TEXT, is_ringtone INTEGER, is_notification INTEGER,"
				+ " is_alarm INTEGER, is_music INTEGER)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("audio", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor row = db.rawQuery("SELECT mime_type FROM audio WHERE _id = ?",
				new String[] { uri.getLastPathSegment() })) {
			return row.moveToFirst() ? row.getString(0) : null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Always returns 0 and changes no row, unlike Android's media provider, whose update
		// changes the matching rows and returns their count.
		return 0;
	}
}
