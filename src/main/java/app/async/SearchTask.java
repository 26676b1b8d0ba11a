/*
 * Runs a YoutubeSearcher query off the main thread and delivers the results to a ResultListener on
 * the main thread. The listener must accept null, which search returns when the request or the
 * page format fails, as well as an empty or partial list when the embedded data cannot be fully
 * read.
 */
package app.async;

import android.os.AsyncTask;

import com.welvelia.karaokelite.model.SearchItem;

import java.util.ArrayList;

import app.filter.YoutubeSearcher;

public class SearchTask extends AsyncTask<Void, Void, ArrayList<SearchItem>> {

	private String query;
	private String endpoint;
	private ResultListener listener;

	public SearchTask(String query, String endpoint, ResultListener listener) {
		this.query = query;
		this.endpoint = endpoint;
		this.listener = listener;
	}

	@Override
	protected ArrayList<SearchItem> doInBackground(Void... voids) {
		return YoutubeSearcher.search(query, endpoint);
	}

	@Override
	protected void onPostExecute(ArrayList<SearchItem> results) {
		super.onPostExecute(results);
		if (listener != null) {
			listener.onResults(results);
		}
	}

	public interface ResultListener {
		void onResults(ArrayList<SearchItem> results);
	}
}
