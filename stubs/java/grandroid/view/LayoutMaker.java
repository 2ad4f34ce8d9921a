/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a view tree into a current layout. The screen made by LayoutMaker(Activity) is a top
 * banner, a body that takes the space between, and a bottom banner; what is added goes into the
 * body unless a banner was opened. Each add...Layout opens a layout and makes it current, escape
 * returns to the one before; a true scroll flag puts the new layout in a ScrollView.
 */
public class LayoutMaker {
    protected Context context;
    protected List<LinearLayout> stack = new ArrayList<LinearLayout>();
    protected LinearLayout topBanner, bottomBanner;

    public LayoutMaker(Activity activity) {
        context = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        topBanner = new LinearLayout(activity);
        bottomBanner = new LinearLayout(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        root.addView(topBanner, layFW(0));
        root.addView(body, lay(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bottomBanner, layFW(0));
        activity.setContentView(root);
        stack.add(body);
    }

    public LayoutMaker(Context context, LinearLayout layout, boolean scroll) {
        this.context = context;
        stack.add(scroll ? scroll(layout, layFF()) : layout);
    }

    /** Puts a new layout in a ScrollView inside holder and gives the new layout. */
    protected LinearLayout scroll(ViewGroup holder, ViewGroup.LayoutParams params) {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(inner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.addView(scrollView, params);
        return inner;
    }

    protected LinearLayout open(LinearLayout layout, boolean scroll, ViewGroup.LayoutParams params) {
        if (scroll) {
            layout = scroll(layout.getParent() == null ? getLastLayout() : layout, params);
        } else if (layout.getParent() == null) {
            getLastLayout().addView(layout, params);
        }
        stack.add(layout);
        return layout;
    }

    protected LinearLayout newLayout(int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    public LinearLayout addRowLayout() {
        return addRowLayout(false, layFW(0));
    }

    public LinearLayout addRowLayout(boolean scroll, ViewGroup.LayoutParams params) {
        return open(newLayout(LinearLayout.HORIZONTAL), scroll, params);
    }

    public LinearLayout addColLayout() {
        return addColLayout(false, layFF());
    }

    public LinearLayout addColLayout(boolean scroll, ViewGroup.LayoutParams params) {
        return open(newLayout(LinearLayout.VERTICAL), scroll, params);
    }

    public LinearLayout addTopBanner(boolean scroll) {
        return open(topBanner, scroll, layFW(0));
    }

    public LinearLayout addBottomBanner() {
        return open(bottomBanner, false, layFW(0));
    }

    public void escape() {
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
        }
    }

    public LinearLayout getLastLayout() {
        return stack.get(stack.size() - 1);
    }

    public void add(View view) {
        getLastLayout().addView(view);
    }

    public <T extends View> T add(T view, ViewGroup.LayoutParams params) {
        getLastLayout().addView(view, params);
        return view;
    }

    public TextView createTextView(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        return tv;
    }

    public TextView addTextView(String text) {
        TextView tv = createTextView(text);
        add(tv);
        return tv;
    }

    /** An image view of the given class showing the drawable res (none when res is 0). */
    public <T extends ImageView> T createImage(Class<T> type, int res) {
        try {
            T iv = type.getConstructor(Context.class).newInstance(context);
            if (res != 0) {
                iv.setImageResource(res);
            }
            return iv;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public ImageView addImage(int res, ViewGroup.LayoutParams params) {
        return add(createImage(ImageView.class, res), params);
    }

    public LinearLayout.LayoutParams lay(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    public LinearLayout.LayoutParams layWW(float weight) {
        return lay(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
    }

    public LinearLayout.LayoutParams layFW(float weight) {
        return lay(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
    }

    public LinearLayout.LayoutParams layFF() {
        return lay(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    public FrameLayout.LayoutParams layFrameFF(int gravity) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity);
    }

    public FrameLayout.LayoutParams layFrameWW(int gravity) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
