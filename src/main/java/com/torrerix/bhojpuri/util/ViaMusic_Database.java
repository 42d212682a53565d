/*
 * SQLiteOpenHelper for the app's local lists, kept in four tables with identical columns that are
 * created on first open. The public methods are thin per-table wrappers around four private
 * helpers: insert writes six fields of an App_Model, count and delete match either one column or
 * the whole table, and readAll turns the rows back into models. Favourites and recent are matched
 * on song_url_path, following and saved on song_id. Only those six fields survive a round trip;
 * the rest read back null, except the title that readAll fills for video rows.
 */
package com.torrerix.bhojpuri.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

/**
 * The app's own lists on the device: favourite videos, recently played videos, followed
 * categories and actors, and saved stories. All four tables hold the same App_Model fields.
 */
public class ViaMusic_Database extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "viamusic.db";
    /**
     * onUpgrade does nothing, so raising this number would leave the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAV = "favourites";
    private static final String TABLE_RECENT = "recent";
    private static final String TABLE_FOL = "following";
    private static final String TABLE_SAVED = "saved";
    private static final String SONG_ID = "song_id";
    private static final String SONG_NAME = "song_name";
    private static final String SONG_URL_PATH = "song_url_path";
    private static final String SONGS_COUNT = "songs_count";
    private static final String THUMBNAIL = "thumbnail";
    private static final String VIDEO_ID = "video_id";

    public ViaMusic_Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{TABLE_FAV, TABLE_RECENT, TABLE_FOL, TABLE_SAVED}) {
            // Each table gets its own autoincrement id, which readAll sorts on; no other column is
            // unique, so the same item can be stored twice.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + SONG_ID + " TEXT, "
                    + SONG_NAME + " TEXT, " + SONG_URL_PATH + " TEXT, " + SONGS_COUNT + " TEXT, " + THUMBNAIL + " TEXT, "
                    + VIDEO_ID + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // favourites: song_url_path is the YouTube id, song_name the title

    public void add_VideoToFav(App_Model model) {
        // There is no duplicate check here; ceckFav reports how many rows share a YouTube id.
        insert(TABLE_FAV, model);
    }

    public int ceckFav(String song_url_path) {
        // Returns the number of matching rows: 0 when the video is not a favourite, and more than
        // 1 when it was added twice.
        return count(TABLE_FAV, SONG_URL_PATH, song_url_path);
    }

    public int getSongsCount_in_Fav() {
        // A null column means the whole table is counted.
        return count(TABLE_FAV, null, null);
    }

    public ArrayList<App_Model> get_all_FavouriteVideos() {
        // Passing true copies song_url_path into video_id and song_name into title on each model.
        return readAll(TABLE_FAV, true);
    }

    public void deletFavitem(String song_url_path) {
        delete(TABLE_FAV, SONG_URL_PATH, song_url_path);
    }

    public void deletFavitemTab() {
        delete(TABLE_FAV, null, null);
    }

    // recent: one row per video, the last played first

    public void insert_SONG_IN_RECENT(App_Model model) {
        // Deleting any earlier row for the same video before the insert moves it to the top, since
        // the new row gets the highest id.
        delete(TABLE_RECENT, SONG_URL_PATH, model.getSong_url_path());
        insert(TABLE_RECENT, model);
    }

    public int getSongsCount_in_RECENT() {
        return count(TABLE_RECENT, null, null);
    }

    public ArrayList<App_Model> get_all_RECENT_songs() {
        return readAll(TABLE_RECENT, true);
    }

    public void deletitem(String song_url_path) {
        delete(TABLE_RECENT, SONG_URL_PATH, song_url_path);
    }

    public void deletitemTab() {
        delete(TABLE_RECENT, null, null);
    }

    // following: song_id is the category or actor id, video_id its type ("HotTabs", "Actor", "singers")

    public void add_VideoToFol(App_Model model) {
        insert(TABLE_FOL, model);
    }

    public int ceckFol(String song_id) {
        return count(TABLE_FOL, SONG_ID, song_id);
    }

    public int getSongsCount_in_Fol() {
        return count(TABLE_FOL, null, null);
    }

    public ArrayList<App_Model> get_all_FolVideos() {
        // Passing false keeps video_id as stored, because in this table it holds the followed
        // item's type.
        return readAll(TABLE_FOL, false);
    }

    public void deletFolitem(String song_id) {
        delete(TABLE_FOL, SONG_ID, song_id);
    }

    public void deletFolitemtab() {
        delete(TABLE_FOL, null, null);
    }

    // saved stories: song_id is the story id, song_url_path its text

    public void add_VideoToSaved(App_Model model) {
        insert(TABLE_SAVED, model);
    }

    public int ceckSaved(String song_id) {
        return count(TABLE_SAVED, SONG_ID, song_id);
    }

    public int getSongsCount_in_Saved() {
        return count(TABLE_SAVED, null, null);
    }

    public ArrayList<App_Model> get_all_SavedPosts() {
        return readAll(TABLE_SAVED, false);
    }

    public void deletSaveditem(String song_id) {
        delete(TABLE_SAVED, SONG_ID, song_id);
    }

    private void insert(String table, App_Model model) {
        ContentValues values = new ContentValues();
        values.put(SONG_ID, model.getSong_id());
        values.put(SONG_NAME, model.getSong_name());
        values.put(SONG_URL_PATH, model.getSong_url_path());
        values.put(SONGS_COUNT, model.getSongsCount());
        values.put(THUMBNAIL, model.getThumbnail());
        values.put(VIDEO_ID, model.getVideo_id());
        getWritableDatabase().insert(table, null, values);
    }

    /**
     * With a null column, counts every row; otherwise counts only the rows whose column equals
     * value.
     */
    private int count(String table, String column, String value) {
        if (column == null) {
            return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
        }
        // The value is bound as a parameter rather than pasted into the SQL; String.valueOf turns
        // a null value into the text "null", which matches only rows storing that text.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, column + " = ?", new String[]{String.valueOf(value)});
    }

    private void delete(String table, String column, String value) {
        if (column == null) {
            getWritableDatabase().delete(table, null, null);
        } else {
            // As in count, a null value becomes the text "null", so rows whose key is SQL NULL are
            // not removed.
            getWritableDatabase().delete(table, column + " = ?", new String[]{String.valueOf(value)});
        }
    }

    /**
     * Newest first. Video rows also carry their YouTube id and title where the player reads them.
     */
    private ArrayList<App_Model> readAll(String table, boolean videoRows) {
        ArrayList<App_Model> list = new ArrayList<>();
        // Selects all columns, ordered by the autoincrement id from high to low.
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                App_Model model = new App_Model();
                model.setSong_id(cursor.getString(cursor.getColumnIndexOrThrow(SONG_ID)));
                model.setSong_name(cursor.getString(cursor.getColumnIndexOrThrow(SONG_NAME)));
                model.setSong_url_path(cursor.getString(cursor.getColumnIndexOrThrow(SONG_URL_PATH)));
                model.setSongsCount(cursor.getString(cursor.getColumnIndexOrThrow(SONGS_COUNT)));
                model.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow(THUMBNAIL)));
                model.setVideo_id(cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_ID)));
                if (videoRows) {
                    // For video tables, this replaces whatever the video_id column held.
                    model.setVideo_id(model.getSong_url_path());
                    model.setTitle(model.getSong_name());
                }
                list.add(model);
            }
        } finally {
            // Closed in finally, so an exception, such as getColumnIndexOrThrow failing on a
            // missing column, still releases the cursor.
            cursor.close();
        }
        return list;
    }
}
