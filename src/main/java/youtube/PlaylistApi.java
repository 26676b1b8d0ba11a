/*
 * Lists the items of a playlist through the YouTube Data API playlistItems endpoint and maps the
 * JSON onto an UploadListResult for resultHandler. Each call adds part=snippet and maxResults=20
 * to the caller's map, asking for up to twenty items. Keys follow the "NeedHelp" preference, which
 * is true by default. When true, the first try uses a random key, and a 403 leads to exactly one
 * retry via fetchPlaylist with the help key. When false, the first try is signed and a 403 is
 * reported as an error.
 */
package youtube;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvelia.karaokelite.model.UploadListResult;
import com.google.gson.Gson;

import java.util.HashMap;

import app.filter.AppUtils;
import app.filter.PrefsHelper;

import org.json.JSONObject;

public class PlaylistApi extends BaseApi {
    private final String TAG = PlaylistApi.class.getName();

    private String endpointUrl = "https://www.googleapis.com/youtube/v3/playlistItems";
    private ResultHandler resultHandler;
    private ErrorHandler errorHandler;
    private Gson gson = new Gson();

    public PlaylistApi(Context context) {
        super();

        setPackageName(context.getPackageName());
        setCertificate(AppUtils.getSignatureHash(context));
    }

    public interface ResultHandler {
        void onResult(Object result);
    }

    public interface ErrorHandler {
        void onError(String errorMessage);
    }

    public void setResultHandler(ResultHandler changeListener) {
        this.resultHandler = changeListener;
    }

    public void setErrorHandler(ErrorHandler changeListener) {
        this.errorHandler = changeListener;
    }

    /**
     * Mutates the caller's map; repeat calls overwrite the same two keys rather than duplicating
     * them.
     */
    public void requestPlaylist(final HashMap params, final Context context) {
        try {

            // provide needed params for api call
            params.put("part", "snippet");
            // The value is a string because BaseApi pastes it straight into the URL.
            params.put("maxResults", "20");

            // Passing the negated preference as need2 means that the default true setting sends
            // the first request down the random-key path with no headers.
            sendSignedRequest(Request.Method.GET, endpointUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A Gson mapping failure is caught below and forwarded with its message,
                        // or with "Unknown Error" when there is none.
                        UploadListResult result = gson.fromJson(response.toString(), UploadListResult.class);

                        resultHandler.onResult(result);
                    } catch (Exception e) {
                        String errorMessage = e.getMessage() != null ? e.getMessage() : "Unknown Error";
                        Log.e(TAG, errorMessage);
                        errorHandler.onError(errorMessage);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        // Using alternative browser API key if got error 403 from default API key
                        if (getStatusCode() == 403
                                && PrefsHelper.getBoolean2(context, "NeedHelp", true)) {
                            // Returning here keeps the failed first attempt from also reaching
                            // errorHandler; only the retry's outcome is reported.
                            fetchPlaylist(params, context);
                            return;
                        }


                        // 401 and 503 are sent as digits alone; every other failure, including
                        // status 0 from a timeout, sends the error's string form.
                        if (getStatusCode() == 401 || getStatusCode() == 503) {
                            errorHandler.onError("" + getStatusCode());
                        } else {

                            String errorMessageJson = error != null ? error.toString() : "Unknown Error";
                            errorHandler.onError(errorMessageJson);

                        }
                    } catch (Exception e) {
                        errorHandler.onError("Unknown Error");
                    }
                }
            }, context, !PrefsHelper.getBoolean2(context, "NeedHelp", true), false);

        } catch (Exception e) {
            // Only a failure thrown while queueing ends here; it is logged and errorHandler is not
            // called.
            Log.e(TAG, "Error upload list api");
        }
    }



    /**
     * Runs after a 403 only; need2 false and needHelp true select the help key without signing
     * headers.
     */
    private void fetchPlaylist(final HashMap params, final Context context) {
        try {

            // provide needed params for api call
            params.put("part", "snippet");
            params.put("maxResults", "20");

            sendSignedRequest(Request.Method.GET, endpointUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        UploadListResult result = gson.fromJson(response.toString(), UploadListResult.class);

                        resultHandler.onResult(result);
                    } catch (Exception e) {
                        String errorMessage = e.getMessage() != null ? e.getMessage() : "Unknown Error";
                        Log.e(TAG, errorMessage);
                        errorHandler.onError(errorMessage);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // This listener has no 403 branch, so a repeated 403 is reported as the
                        // VolleyError's text and no further retry happens.
                        if (getStatusCode() == 401 || getStatusCode() == 503) {
                            errorHandler.onError("" + getStatusCode());
                        } else {

                            String errorMessageJson = error != null ? error.toString() : "Unknown Error";
                            errorHandler.onError(errorMessageJson);

                        }
                    } catch (Exception e) {
                        errorHandler.onError("Unknown Error");
                    }
                }
            }, context, false, true);

        } catch (Exception e) {
            Log.e(TAG, "Error upload list api");
        }
    }
}
