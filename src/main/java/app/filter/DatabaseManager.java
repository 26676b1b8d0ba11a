/*
 * Reads and writes favourites and recordings through DatabaseHelper. Every public method opens the
 * database, does one piece of work and closes it again, keeping the handle in the shared db field
 * so that closeQuietly can close it after a failure. Failures never escape: inserts and deletes
 * return -1, and the list readers return whatever items were built before the error. getRecords
 * also deletes rows whose file has vanished, so reading changes the table.
 */
package app.filter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvelia.karaokelite.model.FavouriteItem;
import com.welvelia.karaokelite.model.RecordItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DatabaseManager {
    /**
     * Holds only the current operation's handle; each method replaces it before use and closes it
     * before returning.
     */
    private SQLiteDatabase db;
    private DatabaseHelper helper;

    public DatabaseManager(Context context) {
        this.helper = new DatabaseHelper(context);
    }

    /**
     * Any query error counts as not a favourite, so insertFavourite goes ahead and relies on the
     * UNIQUE video_id column to reject a duplicate.
     */
    private boolean isFavourite(String videoID) {
        Cursor cursor = null;
        try {
            this.db = this.helper.getWritableDatabase();
            cursor = this.db.query(true, "Favourite", new String[]{"id"}, "video_id=?", new String[]{videoID}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                this.db.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            this.db.close();
            return false;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            closeQuietly();
            return false;
        }
    }

    /**
     * Picks the unit from the base-1024 logarithm. For 1536 bytes the logarithm is about 1.06,
     * giving group 1, and 1536 / 1024 formats as "1.5 kB"; 1023 bytes stays in group 0 as "1,023
     * B". Zero or negative sizes return "0" before the logarithm is taken, since it is undefined
     * there.
     */
    private String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        DecimalFormat df = new DecimalFormat("#,##0.#");
        double p = Math.pow(1024.0d, digitGroups);
        return df.format(size / p) + " " + units[digitGroups];
    }

    /**
     * Called only on error paths, where the handle may already be closed or never opened; any
     * exception from closing is logged and swallowed.
     */
    private void closeQuietly() {
        try {
            if (this.db != null) {
                this.db.close();
            }
        } catch (Exception e) {
            Log.e("ss", "error");
        }
    }

    /**
     * Returns the number of rows removed, 0 when no row has that id, or -1 on failure.
     */
    public int deleteFavourite(String id) {
        try {
            this.db = this.helper.getWritableDatabase();
            int result = this.db.delete("Favourite", "id=?", new String[]{id});
            this.db.close();
            return result;
        } catch (Exception e) {
            closeQuietly();
            return -1;
        }
    }

    /**
     * Same contract as deleteFavourite, applied to the Record table.
     */
    public int deleteRecord(String id) {
        try {
            this.db = this.helper.getWritableDatabase();
            int result = this.db.delete("Record", "id=?", new String[]{id});
            this.db.close();
            return result;
        } catch (Exception e) {
            closeQuietly();
            return -1;
        }
    }

    /**
     * Returns the new row id, or -1 both when the video is already a favourite and when the insert
     * fails, so callers cannot tell the two cases apart.
     */
    public long insertFavourite(String videoID, String title, String duration, boolean embeddable) {
        try {
            // isFavourite opens and closes the database itself, so the handle has to be reopened
            // below.
            if (isFavourite(videoID)) {
                return -1L;
            }
            this.db = this.helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("video_id", videoID);
            values.put("video_title", title);
            values.put("video_duration", duration);
            // Stored as 1 or 0; getFavourites turns it back into a boolean by comparing with 1.
            values.put("video_embeddable", Integer.valueOf(embeddable ? 1 : 0));
            long result = this.db.insert("Favourite", null, values);
            this.db.close();
            return result;
        } catch (Exception e) {
            closeQuietly();
            return -1L;
        }
    }

    public long insertRecord(String title, String link, String thumbnail) {
        try {
            this.db = this.helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("link", link);
            values.put("thumbnail", thumbnail);
            long result = this.db.insert("Record", null, values);
            this.db.close();
            return result;
        } catch (Exception e) {
            closeQuietly();
            return -1L;
        }
    }

    public ArrayList<FavouriteItem> getFavourites(int page) {
        ArrayList<FavouriteItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.db = this.helper.getWritableDatabase();
            // Pages hold 30 rows, newest first. Page 2 gives the limit "60,30", which skips 60
            // rows and returns the next 30.
            cursor = this.db.query(true, "Favourite", new String[]{"id", "video_id", "video_title", "video_duration", "video_embeddable"}, null, null, null, null, "id DESC", (page * 30) + ",30");
            if (cursor != null) {
                // On an empty result the cursor is already after the last row, so the loop body
                // never runs and an empty list comes back.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    items.add(new FavouriteItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4) == 1));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            this.db.close();
            return items;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            closeQuietly();
            return items;
        }
    }

    public ArrayList<RecordItem> getRecords() {
        ArrayList<RecordItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.db = this.helper.getWritableDatabase();
            // Reads every record in one pass, newest first, with no paging.
            cursor = this.db.query(true, "Record", new String[]{"id", "title", "link", "thumbnail"}, null, null, null, null, "id DESC", null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The link column is treated as a file path. A null link makes the File
                    // constructor throw, which ends the scan through the catch and returns the
                    // items built so far.
                    File file = new File(cursor.getString(2));
                    if (file.exists()) {
                        // The displayed title carries the file size, for example "Song (1.5 kB)".
                        String filesize = " (" + formatSize(file.length()) + ")";
                        items.add(new RecordItem(cursor.getString(0), cursor.getString(1) + filesize, cursor.getString(2), cursor.getString(3)));
                    } else {
                        // A row whose file no longer exists is deleted while the cursor keeps
                        // iterating, so it drops out of this list and of every later one.
                        this.db.delete("Record", "id=?", new String[]{cursor.getString(0)});
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            this.db.close();
            return items;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            closeQuietly();
            return items;
        }
    }
}
