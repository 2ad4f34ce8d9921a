/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are made by createRowView and bound by fillRowView on every getView.
 */
public abstract class ObjectAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public ObjectAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = list.get(position);
        View view = convertView != null ? convertView : createRowView(position, item);
        fillRowView(position, view, item);
        return view;
    }

    public abstract View createRowView(int index, T item);

    public abstract void fillRowView(int index, View view, T item);

    public <V extends View> V findView(View row, String tag, Class<V> type) {
        return type.cast(row.findViewWithTag(tag));
    }
}
