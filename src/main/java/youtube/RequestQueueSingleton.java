/*
 * Builds one RequestQueue on first use, backed by a disk cache and an HttpURLConnection stack, and
 * shares it through getInstance.
 */
package youtube;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * One Volley queue for the whole app; each request is tagged with the context that sent it.
 */
public class RequestQueueSingleton {
    private static RequestQueueSingleton instance;
    private final RequestQueue requestQueue;

    private RequestQueueSingleton(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * synchronized so concurrent first calls cannot build two queues; only the first caller's
     * context picks the cache folder.
     */
    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueSingleton(context);
        }
        return instance;
    }

    public void addToRequestQueue(Request request, Context tag) {
        // The tag lets a caller cancel all of its requests with RequestQueue.cancelAll(tag).
        request.setTag(tag);
        requestQueue.add(request);
    }
}
