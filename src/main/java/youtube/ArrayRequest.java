package youtube;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Volley request that parses the response body as a JSON array and passes it to the success
 * listener.
 */
public class ArrayRequest extends Request<JSONArray> {

    private Response.Listener successListener;
    private final int timeoutMs = 10 * 1000;
    /**
     * Zero retries with a 10 second timeout: each request is sent once and fails if no response
     * comes within that time.
     */
    private final int maxRetries = 0;
    private Map params;
    private int statusCode;


    /**
     * Creates a new request with the given method.
     *
     * @param method          the request {@link Method} to use
     * @param url             URL to fetch the JSON at
     * @param params          Map of request parameters
     * @param status_code     initial status code
     * @param successListener Listener to receive the JSON response
     * @param errorListener   Listener to receive errors
     */
    public ArrayRequest(int method, String url, Map params, int status_code, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.successListener = successListener;
        this.params = params;
        this.statusCode = status_code;
        // Set in the constructor so the policy applies before the request is queued.
        applyRetryPolicy();
    }

    private void applyRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    protected void deliverJson(JSONArray array) {
        successListener.onResponse(array);
    }


    @Override
    protected Map getParams() {
        // Volley sends these as the body only for methods with a body, such as POST; GET callers
        // append their parameters to the URL instead.
        return params;
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        deliverJson(response);
    }


    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        // Saves the real HTTP status in this request; this field is not read anywhere in the shown
        // code.
        statusCode = response.statusCode;
        try {
            // Decodes using the charset from the response headers, falling back to Volley's
            // default when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Unknown charsets and malformed JSON both reach the error listener as a ParseError
            // instead of throwing.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
