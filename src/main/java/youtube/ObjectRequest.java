/*
 * A Volley request that parses the response body into a JSONObject and hands it to a success
 * listener, with a 10 second timeout and no retries. The longer constructor also stores a package
 * name and certificate, which getHeaders sends as two headers. The shorter constructor leaves both
 * empty, so those headers are left out. Every parse failure, including running out of memory,
 * becomes a ParseError for the error listener.
 */
package youtube;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRequest extends Request<JSONObject> {

    private String packageName = "";
    private String certificate = "";
    private Response.Listener successListener;
    /**
     * Timeout per attempt in milliseconds: 10 * 1000 = 10000.
     */
    private final int timeoutMs = 10 * 1000;
    /**
     * With zero retries DefaultRetryPolicy allows one attempt, so a timeout goes straight to the
     * error listener.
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
    public ObjectRequest(int method, String url, Map params, int status_code, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.successListener = successListener;
        this.params = params;
        this.statusCode = status_code;
        applyRetryPolicy();
    }

    public ObjectRequest(int method, String url, Map params, int status_code, Response.Listener successListener, Response.ErrorListener errorListener, String packageName, String certificate) {
        super(method, url, errorListener);
        this.successListener = successListener;
        this.params = params;
        this.statusCode = status_code;
        this.packageName = packageName;
        this.certificate = certificate;
        applyRetryPolicy();
    }

    private void applyRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    protected void deliverJson(JSONObject obj) {
        successListener.onResponse(obj);
    }


    @Override
    public Map getHeaders() {
        Map params = new HashMap();
        // Both values must be non-empty; if only one is set, neither header is sent.
        if (!this.packageName.isEmpty() && !this.certificate.isEmpty()) {
            params.put("X-Android-Package", this.packageName);
            params.put("X-Android-Cert", this.certificate);
        }
        return params;
    }

    @Override
    protected Map getParams() {
        // Volley reads these to build a body for methods that send one; BaseApi passes an empty
        // map for GET.
        return params;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        deliverJson(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Overwrites the status given at construction with that of the response being parsed.
        statusCode = response.statusCode;
        try {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache metadata is derived from the response headers so that the queue can cache the
            // parsed result.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        } catch (Exception ex) {
            return Response.error(new ParseError(ex));
        } catch (OutOfMemoryError e) {
            return Response.error(new ParseError(e));
        }
    }
}
