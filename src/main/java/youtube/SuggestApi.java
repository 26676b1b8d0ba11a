/*
 * Asks the search-suggestion endpoint for completions and passes the suggestion list, as a Gson
 * JsonArray, to resultHandler. Calls go through sendRequest, so no API key or signing headers are
 * added, and the caller's params are appended to the query string the URL already starts. Failures
 * are reported as a bare 401 or 503, or as the VolleyError's text.
 */
package youtube;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.HashMap;

import app.filter.AppUtils;

import org.json.JSONArray;

public class SuggestApi extends BaseApi {
    private final String TAG = SuggestApi.class.getName();

    /**
     * The query string is already started here, which sendRequest's "&"-joined parameters depend
     * on.
     */
    private String suggestUrl = "http://suggestqueries.google.com/complete/search?client=firefox&ds=yt";

    private ResultHandler resultHandler;
    private ErrorHandler errorHandler;

    private Gson gson = new Gson();

    public SuggestApi(Context context) {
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
     * params must be non-null, since sendRequest iterates it for GET; any exception from queueing
     * is only logged below.
     */
    public void suggest(final HashMap params, final Context context) {
        try {

            // provide needed params for api call
            sendRequest(Request.Method.GET, suggestUrl, params, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        // the second element of the response holds the suggestion list
                        JsonParser parser = new JsonParser();
                        // Index 1 of the response array holds the suggestions; a shorter array
                        // throws, and the error goes to the error handler.
                        JsonArray result = parser.parse(response.toString()).getAsJsonArray().get(1).getAsJsonArray();
                        // The handler receives the raw JsonArray of suggestions rather than a
                        // model object.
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
                    // There is no 403 fallback here; each failure reaches errorHandler once, with
                    // the status set by BaseApi's wrapper.
                    if (getStatusCode() == 401 || getStatusCode() == 503) {
                        errorHandler.onError("" + getStatusCode());
                    } else {

                        String errorMessageJson = error != null ? error.toString() : "Unknown Error";
                        errorHandler.onError(errorMessageJson);

                    }
                }

            }, context);

        } catch (Exception e) {
            // errorHandler is not called for exceptions raised while queueing.
            Log.e(TAG, "Error suggest search api");
        }
    }
}
