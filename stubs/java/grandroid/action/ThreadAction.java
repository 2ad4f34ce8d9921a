/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.action;

import android.content.Context;
import android.util.Log;

/**
 * Constructing it runs execute on a new thread, after the given delay in ms.
 */
public abstract class ThreadAction extends ContextAction {

    public ThreadAction(Context context, final int delay) {
        super(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Log.e("grandroid", "ThreadAction interrupted", e);
                }
                execute(ThreadAction.this.context);
            }
        }).start();
    }
}
