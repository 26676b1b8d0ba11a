/*
 * Looks up videos through the YouTube Data API videos endpoint and maps the JSON onto a
 * VideoResult for resultHandler. Each call adds part=contentDetails,status to the caller's map.
 * Unlike the other wrappers, the first request here always uses the signed key path with package
 * and certificate headers, whatever the preference says. The "NeedHelp" preference, true by
 * default, only decides whether a 403 leads to one retry through fetchVideo with the help key.
 */
package youtube;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvelia.karaokelite.model.VideoResult;
import com.google.gson.Gson;

import java.util.HashMap;

import app.filter.AppUtils;
import app.filter.PrefsHelper;

import org.json.JSONObject;

public class VideoApi extends BaseApi {
    private final String TAG = VideoApi.class.getName();

    private String endpointUrl = "https://www.googleapis.com/youtube/v3/videos";
    private ResultHandler resultHandler;
    private ErrorHandler errorHandler;
    private Gson gson = new Gson();

    public VideoApi(Context context) {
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
     * The caller's map is changed in place, and the retry reuses that same map.
     */
    public void requestVideo(final HashMap params, final Context context) {
        try {

            // provide needed params for api call
            params.put("part", "contentDetails,status");

            // need2 is fixed to true, so the key comes from SongTitleFilter and getHeaders adds
            // both identification headers.
            sendSignedRequest(Request.Method.GET, endpointUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Mapping errors and a null resultHandler both end in the catch, which
                        // forwards the message or "Unknown Error".
                        VideoResult result = gson.fromJson(response.toString(), VideoResult.class);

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

                        if (getStatusCode() == 403 && PrefsHelper.getBoolean2(context, "NeedHelp", true)) {
                            // Returning skips the reporting below, so the caller hears only the
                            // retry's result.
                            fetchVideo(params, context);
                            return;
                        }

                        // A 401 or 503 is reported as its number alone; anything else, including
                        // status 0 for a timeout, reports the VolleyError's text.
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
            }, context, true, false);

        } catch (Exception e) {
            // Only exceptions raised while queueing end here, and they are logged without calling
            // errorHandler.
            Log.e(TAG, "Error search api");
        }
    }

    /**
     * Fallback request: need2 false and needHelp true select the help key and send no package or
     * certificate headers.
     */
    private void fetchVideo(final HashMap params, final Context context) {
        try {

            // provide needed params for api call
            params.put("part", "contentDetails,status");

            sendSignedRequest(Request.Method.GET, endpointUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        VideoResult result = gson.fromJson(response.toString(), VideoResult.class);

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

                        // A 403 on this attempt falls through to the VolleyError text, so no
                        // further retries follow.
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
            // As in requestVideo, a queueing failure is only logged.
            Log.e(TAG, "Error search api");
        }
    }
}
