/*
 * Creates and versions the SQLite database that holds a Favourite table keyed by a unique video id
 * and a Record table of saved recordings. Raising the version number passed to the superclass
 * triggers onUpgrade, which drops both tables and rebuilds them empty, so every stored favourite
 * and record is lost.
 */
package app.filter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "KaraokeLite", null, 2);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on video_id makes a second insert of the same video fail, and
        // insert reports that failure as -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS Favourite(id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT NOT NULL UNIQUE, video_title TEXT, video_duration TEXT, video_embeddable INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Record(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, thumbnail TEXT);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Favourite");
        db.execSQL("DROP TABLE IF EXISTS Record");
        onCreate(db);
    }
}
