/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's SQLite database of the given name. An edit is a transaction of the calling thread,
 * open from startEdit to endEdit.
 */
public class FaceData {
    protected Context context;
    protected SQLiteDatabase db;

    public FaceData(Context context, String name) {
        this.context = context;
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public Context getContext() {
        return context;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public boolean isEditing() {
        return db.inTransaction();
    }

    public void startEdit() {
        db.beginTransaction();
    }

    public void endEdit() {
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
