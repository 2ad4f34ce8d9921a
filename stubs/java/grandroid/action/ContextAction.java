/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.action;

import android.content.Context;

/**
 * An action that runs against a context.
 */
public abstract class ContextAction {
    protected Context context;

    public ContextAction(Context context) {
        this.context = context;
    }

    public abstract boolean execute(Context context);
}
