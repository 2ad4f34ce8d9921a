/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the objects of one class in the table that its @Table names: one TEXT column per declared
 * field, and _id, the integer primary key that SQLite assigns on insert.
 */
public class GenericHelper<T> {
    protected FaceData fd;
    protected Class<T> type;
    protected String table;
    protected List<Field> fields = new ArrayList<Field>();
    protected Field idField;

    public GenericHelper(FaceData fd, Class<T> type) {
        this.fd = fd;
        this.type = type;
        Table t = type.getAnnotation(Table.class);
        table = t != null ? t.value() : type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (_id INTEGER PRIMARY KEY");
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            if (f.getName().equals("_id")) {
                idField = f;
            } else {
                fields.add(f);
                sql.append(", ").append(f.getName()).append(" TEXT");
            }
        }
        fd.getDatabase().execSQL(sql.append(")").toString());
    }

    public void truncate() {
        fd.getDatabase().delete(table, null, null);
    }

    /**
     * Stores the object as a new row, whatever _id it holds, and gives it the new row's _id.
     */
    public boolean insert(T obj) {
        try {
            ContentValues values = new ContentValues();
            for (Field f : fields) {
                Object value = f.get(obj);
                values.put(f.getName(), value == null ? null : value.toString());
            }
            long id = fd.getDatabase().insert(table, null, values);
            if (id < 0) {
                return false;
            }
            if (idField != null) {
                idField.set(obj, (int) id);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<T> select() {
        return select("");
    }

    /**
     * Rows in insertion order; clause is the caller's SQL tail, such as "where GirlsCat='x'".
     */
    public List<T> select(String clause) {
        List<T> list = new ArrayList<T>();
        SQLiteDatabase db = fd.getDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + table + " " + clause, null);
        try {
            while (c.moveToNext()) {
                T obj = type.getDeclaredConstructor().newInstance();
                if (idField != null) {
                    idField.set(obj, c.getInt(c.getColumnIndexOrThrow("_id")));
                }
                for (Field f : fields) {
                    f.set(obj, c.getString(c.getColumnIndexOrThrow(f.getName())));
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public T selectSingle(String clause) {
        List<T> list = select(clause);
        return list.isEmpty() ? null : list.get(0);
    }
}
