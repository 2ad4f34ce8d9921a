/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs one url.
 */
public class Mon {
    protected String url;

    public Mon(String url) {
        this.url = url;
    }

    /**
     * The body as UTF-8 text, or null when the request fails.
     */
    public String send() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("grandroid", "Mon " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
