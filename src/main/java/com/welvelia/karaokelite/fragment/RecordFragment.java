/*
 * Loads recordings through RecordLoadTask on each onResume and shows the list that comes back via
 * updateRecordList, which builds a new RecordAdapter every time. The adapter is handed this
 * fragment, and showRecordDetail opens VideoViewActivity on a recording's file.
 */
package com.welvelia.karaokelite.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.activity.VideoViewActivity;
import com.welvelia.karaokelite.adapter.RecordAdapter;
import com.welvelia.karaokelite.model.RecordItem;

import java.io.File;
import java.util.ArrayList;

import app.async.RecordLoadTask;
import app.filter.DatabaseManager;

/**
 * The Record tab: the recordings newest first, reloaded each time the tab comes into view. A tap
 * plays one; the edit button switches the rows' delete buttons on and off.
 */
public class RecordFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView messageTV;
    private RecordAdapter adapter;

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        messageTV = view.findViewById(R.id.message_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // adapter stays null until the first load is shown, so a tap before then does nothing.
        view.findViewById(R.id.edit_button).setOnClickListener(v -> {
            if (adapter != null) {
                adapter.toggleEditMode();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new DatabaseManager and task are built on each resume; nothing is kept from earlier
        // loads.
        new RecordLoadTask(new DatabaseManager(getActivity()), this).execute();
    }

    /** Shows the loaded recordings in place of the ones shown before. */
    public void updateRecordList(ArrayList<RecordItem> records, boolean refresh) {
        // A load can finish after the view is gone or the fragment is detached; its result is then
        // dropped.
        if (recyclerView == null || getActivity() == null) {
            return;
        }
        // A null result is shown as an empty list, with the empty message.
        ArrayList<RecordItem> list = records != null ? records : new ArrayList<>();
        // Replacing the adapter means the edit button afterwards acts on the new list.
        adapter = new RecordAdapter(getActivity(), list, this);
        recyclerView.setAdapter(adapter);
        messageTV.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Plays the recording. */
    public void showRecordDetail(ImageView imageView, RecordItem item, int position) {
        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        // getLink holds a file path; it is passed as a file URI string because the player parses
        // the uri extra.
        intent.putExtra("uri", Uri.fromFile(new File(item.getLink())).toString());
        intent.putExtra("isAudio", true);
        startActivity(intent);
    }
}
