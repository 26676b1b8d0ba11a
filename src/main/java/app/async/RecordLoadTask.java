/*
 * Loads the saved recordings from DatabaseManager on a background thread and hands the list to
 * RecordFragment on the main thread when done. getRecords never returns null, so the fragment
 * receives null only when the task was built without a database.
 */
package app.async;

import android.os.AsyncTask;

import com.welvelia.karaokelite.fragment.RecordFragment;
import com.welvelia.karaokelite.model.RecordItem;

import java.util.ArrayList;

import app.filter.DatabaseManager;

public class RecordLoadTask extends AsyncTask<Void, Void, ArrayList<RecordItem>> {

	private DatabaseManager database;
	private RecordFragment fragment;

	public RecordLoadTask(DatabaseManager database, RecordFragment fragment) {
		this.database = database;
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<RecordItem> doInBackground(Void... voids) {
		ArrayList<RecordItem> records = null;
		if (database != null) {
			records = database.getRecords();
		}
		return records;
	}

	@Override
	protected void onPostExecute(ArrayList<RecordItem> records) {
		super.onPostExecute(records);
		if (fragment != null) {
			fragment.updateRecordList(records, true);
		}
	}
}
