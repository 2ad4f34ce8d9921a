/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.view;

import android.app.Activity;
import android.view.View;

import grandroid.action.ContextAction;

/**
 * The screens' base Activity.
 */
public class Face extends Activity {

    /**
     * Runs the action, with this screen as its context, when the view is clicked.
     */
    public void setButtonEvent(View view, final ContextAction action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.execute(Face.this);
            }
        });
    }
}
