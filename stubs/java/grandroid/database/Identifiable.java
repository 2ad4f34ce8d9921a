/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.database;

/**
 * A row object whose _id is the table's integer primary key.
 */
public interface Identifiable<T> {
    T get_id();

    void set_id(T id);
}
