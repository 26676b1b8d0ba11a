/*
 * Fetches a channel's content details from the YouTube Data API channels endpoint and maps the
 * JSON onto an UploadIdResult for resultHandler. The caller's params gain part=contentDetails and
 * go through sendSignedRequest. The "NeedHelp" preference, true by default, chooses the key path.
 * When true, the first attempt uses a randomly chosen key, and a 403 triggers one retry through
 * fetchUploadId with the help key. When false, the first attempt uses the signed key, and a 403 is
 * reported like any other error.
 */
package youtube;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvelia.karaokelite.model.UploadIdResult;
import com.google.gson.Gson;

import java.util.HashMap;

import app.filter.AppUtils;
import app.filter.PrefsHelper;

import org.json.JSONObject;

public class ChannelApi extends BaseApi {
    private final String TAG = ChannelApi.class.getName();

    private String endpointUrl = "https://www.googleapis.com/youtube/v3/channels";
    private ResultHandler resultHandler;
    private ErrorHandler errorHandler;
    private Gson gson = new Gson();

    public ChannelApi(Context context) {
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
     * part=contentDetails is put into the caller's own map, so the caller sees the change, and the
     * retry reuses the same map.
     */
    public void requestUploadId(final HashMap params, final Context context) {
        try {

            // provide needed params for api call
            params.put("part", "contentDetails");

            // need2 is the negation of NeedHelp, so with the default true preference the first
            // attempt takes the random-key path without headers.
            sendSignedRequest(Request.Method.GET, endpointUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Gson maps the JSON text onto UploadIdResult. A mapping failure, or a
                        // null resultHandler, lands in the catch and reaches errorHandler with the
                        // exception message, or "Unknown Error" when the exception has no message.
                        UploadIdResult result = gson.fromJson(response.toString(), UploadIdResult.class);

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
                            // The fallback's own error listener has no 403 branch, so each call
                            // retries at most once.
                            fetchUploadId(params, context);
                            return;
                        }

                        // For 401 and 503 only the bare code is reported, e.g. "503". Any other
                        // status, or 0 when there was no response, reports the VolleyError's text.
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
            // Only exceptions raised while queueing are caught here; they are logged and
            // errorHandler is not called.
            Log.e(TAG, "Error upload id api");
        }
    }


    /**
     * Retry path: need2 false and needHelp true make sendSignedRequest append the help key and
     * send no package or certificate headers.
     */
    private void fetchUploadId(final HashMap params, final Context context) {
        try {

            // provide needed params for api call
            params.put("part", "contentDetails");

            sendSignedRequest(Request.Method.GET, endpointUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        UploadIdResult result = gson.fromJson(response.toString(), UploadIdResult.class);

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
                        // No 403 check here, so a second 403 reaches errorHandler as the
                        // VolleyError's text.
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
            Log.e(TAG, "Error upload id api");
        }
    }
}
