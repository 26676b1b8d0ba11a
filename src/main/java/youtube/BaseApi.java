/*
 * Builds Volley JSON requests for the API wrappers that extend this class and adds them to a
 * shared request queue. sendSignedRequest builds object requests and, for GET, puts an API key and
 * every parameter into the URL; sendRequest builds array requests without a key. Both wrap the
 * caller's error listener so that a failure's HTTP status is stored in statusCode before that
 * listener runs, which lets subclasses branch on getStatusCode() in their error handlers. The
 * package name and certificate set by subclasses become headers only on the signed paths.
 */
package youtube;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import app.filter.SongTitleFilter;

public abstract class BaseApi {
    /**
     * Starts at 0; each failed request sets it to the HTTP status of its response, or 0 when there
     * is none, before the caller's error listener runs.
     */
    private int statusCode = 0;
    private String packageName;
    private String certificate;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    /**
     * For GET, need2 takes precedence over needHelp. With need2 the key is
     * SongTitleFilter.encodedStringTwo plus a trailing "c", and the request carries the package
     * and certificate headers. Otherwise the help key or one of seven keys is used and no headers
     * are sent.
     */
    public void sendSignedRequest(int method, String url, HashMap params, Response.Listener listener, Response.ErrorListener errorListener, Context context, boolean need2, boolean needHelp) {
        // The wrapper is applied first so that every request built below reports its failure
        // status through statusCode.
        errorListener = keepingStatus(errorListener);
        try {
            Iterator iterator;
            Map.Entry pairs;

            ObjectRequest objReq;
            if (method == Request.Method.GET) {

                // Randomly choose a true API Key each request time
                Random rand = new Random();

                if (need2) {
                    String requestUrl = url + "?key=" + SongTitleFilter.encodedStringTwo + "c";
                    iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        pairs = (Map.Entry) iterator.next();
                        // Pairs are joined as key=value without URL encoding, so values must
                        // already be URL-safe; for example part=snippet gives
                        // ...?key=K&part=snippet.
                        requestUrl = requestUrl + "&" + pairs.getKey() + "=" + pairs.getValue();
                    }

                    // An empty map is passed because the parameters already sit in the URL.
                    HashMap<String, String> params2 = new HashMap<String, String>();

                    objReq = new ObjectRequest(method, requestUrl, params2, this.statusCode, listener, errorListener, this.packageName, this.certificate);
                } else {
                    // Using alternative key if needed
                    if (needHelp) {
                        url += "?key=YOUR_API_KEY_HELP";
                    }
                    // Using normal key
                    else {
                        // nextInt(7) yields 0 to 6 with equal chance, so each of the seven keys is
                        // picked about one time in seven and the default branch is not reached.
                        switch (rand.nextInt(7)) {
                            case 0:
                                url += "?key=YOUR_API_KEY_0";
                                break;
                            case 1:
                                url += "?key=YOUR_API_KEY_1";
                                break;
                            case 2:
                                url += "?key=YOUR_API_KEY_2";
                                break;
                            case 3:
                                url += "?key=YOUR_API_KEY_3";
                                break;
                            case 4:
                                url += "?key=YOUR_API_KEY_4";
                                break;
                            case 5:
                                url += "?key=YOUR_API_KEY_5";
                                break;
                            case 6:
                                url += "?key=YOUR_API_KEY_6";
                                break;
                            default:
                                break;
                        }
                    }

                    iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        pairs = (Map.Entry) iterator.next();
                        url = url + "&" + pairs.getKey() + "=" + pairs.getValue();
                    }

                    HashMap<String, String> params2 = new HashMap<String, String>();

                    // Built without package and certificate, so getHeaders sends no extra headers.
                    objReq = new ObjectRequest(method, url, params2, this.statusCode, listener, errorListener);
                }


            } else {
                // Non-GET requests keep the URL as given and pass the caller's map as the
                // parameters Volley puts in the body.
                objReq = new ObjectRequest(method, url, params, this.statusCode, listener, errorListener, this.packageName, this.certificate);
            }
            RequestQueueSingleton.getInstance(context).addToRequestQueue(objReq, context);

        } catch (Exception e) {
            // Any exception raised while building or queueing, such as the NullPointerException
            // from a null params map on GET, surfaces as this RuntimeException with the cause
            // attached.
            throw new RuntimeException("Call Reset Error", e);
        }
    }

    public void sendRequest(int method, String url, HashMap params, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        errorListener = keepingStatus(errorListener);
        try {
            Iterator iterator;
            Map.Entry pairs;

            ArrayRequest arrayReq;
            if (method == Request.Method.GET) {

                // Parameters are joined with "&" only, so url must already contain a query string.
                iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    pairs = (Map.Entry) iterator.next();
                    url = url + "&" + pairs.getKey() + "=" + pairs.getValue();
                }

                HashMap<String, String> params2 = new HashMap<String, String>();

                arrayReq = new ArrayRequest(method, url, params2, this.statusCode, listener, errorListener);

            } else {
                arrayReq = new ArrayRequest(method, url, params, this.statusCode, listener, errorListener);
            }
            RequestQueueSingleton.getInstance(context).addToRequestQueue(arrayReq, context);

        } catch (Exception e) {
            throw new RuntimeException("Call Reset Error", e);
        }
    }

    private Response.ErrorListener keepingStatus(final Response.ErrorListener errorListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or connection failure has no networkResponse, so 0 is stored and any
                // earlier status such as 403 is cleared.
                statusCode = error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0;
                errorListener.onErrorResponse(error);
            }
        };
    }

    /**
     * The HTTP status of the last failed request, 0 before any failure.
     */
    public int getStatusCode() {
        // Read inside an error listener, this is the status of the failure being handled, because
        // the wrapper stores it before calling that listener.
        return this.statusCode;
    }
}
