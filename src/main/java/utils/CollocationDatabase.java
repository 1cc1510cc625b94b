/*
 * Keeps one lazily opened read-write handle to collocation.db in the storage folder and offers
 * updates to single ECOLLOCATION rows, keyed by _id. getDatabase opens the file again whenever the
 * handle is missing or closed. The methods without a Context reach it through the application
 * context, so the file must already be extracted before any of them runs. The bookmark, studied
 * and note setters each write one column of one row, while the two clear methods rewrite every
 * matching row at once.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratedex.app.english.collocation.Application.TitanApplication;

import java.io.File;

/**
 * The one open collocation.db in the storage dir, table ECOLLOCATION(_id, WORD, type, DETAIL,
 * favorite, isremember, note). A bookmark is the favorite column, a studied word isremember.
 * Calls without a Context use the database already open, or open it from the application.
 */
public class CollocationDatabase {
    public static final String DATABASE_NAME = "collocation.db";
    private static final String TABLE = "ECOLLOCATION";
    private static final CollocationDatabase INSTANCE = new CollocationDatabase();
    private SQLiteDatabase database;

    public static CollocationDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads calling it for the first time at once open one handle, not
     * two.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            File file = new File(KeyboardUtils.getStorageDir(context), DATABASE_NAME);
            // Without a create flag, a missing file makes openDatabase throw instead of creating
            // an empty database, so this must run only after extraction.
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    private SQLiteDatabase database() {
        return getDatabase(TitanApplication.getAppContext());
    }

    private void setFlag(String column, int id, boolean value) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, which is the form clearFavorites matches with favorite = 1.
        values.put(column, value ? 1 : 0);
        // An id with no matching row updates nothing and raises no error.
        database().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setFavorite(int id, boolean favorite) {
        setFlag("favorite", id, favorite);
    }

    public void setBookmarked(int id, boolean bookmarked) {
        setFavorite(id, bookmarked);
    }

    public void clearFavorites() {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        database().update(TABLE, values, "favorite = 1", null);
    }

    public void setRemember(int id, boolean remember) {
        setFlag("isremember", id, remember);
    }

    public void setRemembered(int id, boolean remembered) {
        setRemember(id, remembered);
    }

    public void updateNote(String note, int id) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        database().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void saveNote(String note, int id) {
        updateNote(note, id);
    }

    public void deleteNote(int id) {
        // Deleting stores an empty string. LENGTH('') is 0, so hasNote and deleteAllNotes then
        // treat the row as having no note.
        updateNote("", id);
    }

    public void deleteAllNotes() {
        ContentValues values = new ContentValues();
        values.put("note", "");
        // Only rows whose note has at least one character are rewritten; empty and null notes are
        // left as they are.
        database().update(TABLE, values, "LENGTH(note) > 0", null);
    }

    public boolean hasNote(int id) {
        Cursor cursor = database().rawQuery("SELECT note FROM " + TABLE + " WHERE _id = ? AND LENGTH(note) > 0",
                new String[]{String.valueOf(id)});
        try {
            // The query already filters out empty notes, so any row at all means the id has a
            // note; the finally block closes the cursor even if getCount throws.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
