/* Stand-in for the grandroid library (not served by any registry): written from its callers. */
package grandroid.cache;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import grandroid.database.FaceData;

/**
 * Downloads images into the app's storage, under files/<root>/<folder>/, and records each saved
 * file (url and path) in the FaceData's database.
 */
public class ImageCacher {
    protected FaceData fd;
    protected String root;
    protected String lastFileName;

    public ImageCacher(FaceData fd, String root) {
        this.fd = fd;
        this.root = root;
        fd.getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS ImageCache (url TEXT PRIMARY KEY, path TEXT)");
    }

    /**
     * Saves the image at url as name (a name made from the url when empty). On failure nothing
     * is saved, getLastFileName() gives null and false is returned.
     */
    public boolean preloadImage(String folder, String url, String name) {
        lastFileName = null;
        File dir = new File(new File(fd.getContext().getFilesDir(), root), folder);
        if (name == null || name.isEmpty()) {
            name = Integer.toHexString(url.hashCode()) + ".img";
        }
        File file = new File(dir, name);
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            in.transferTo(out);
            out.close();
            in.close();
        } catch (Exception e) {
            Log.e("grandroid", "preloadImage " + url + ": " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        fd.getDatabase().execSQL("INSERT OR REPLACE INTO ImageCache (url, path) VALUES (?, ?)",
                new Object[] {url, file.getAbsolutePath()});
        lastFileName = file.getAbsolutePath();
        return true;
    }

    public String getLastFileName() {
        return lastFileName;
    }
}
