/*
 * Hands each query to SearchTask with showResults as its callback, passing
 * SongTitleFilter.encodedStringThree unchanged. showResults filters the list, then shows either
 * the rows or a message, and onFavouriteAdded passes changes on to MainActivity.refreshFavourites.
 */
package com.welvelia.karaokelite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.activity.MainActivity;
import com.welvelia.karaokelite.adapter.SearchAdapter;
import com.welvelia.karaokelite.model.SearchItem;

import java.util.ArrayList;
import java.util.Iterator;

import app.async.SearchTask;
import app.filter.PrefsHelper;
import app.filter.SongTitleFilter;

/**
 * The Search tab: runs a query and lists the matching videos. With "FilterResult" on, results
 * whose title holds a listed song title are left out.
 */
public class SearchFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView messageTV;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        messageTV = view.findViewById(R.id.message_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    public void search(String query) {
        new SearchTask(query, SongTitleFilter.encodedStringThree, this::showResults).execute();
    }

    private void showResults(ArrayList<SearchItem> results) {
        // Results can arrive after the fragment is detached or before its view exists; they are
        // then dropped.
        if (getActivity() == null || recyclerView == null) {
            return;
        }
        // Filtering is on unless FilterResult is stored false; a null list skips it and reaches
        // the failure message below.
        if (results != null && PrefsHelper.getBoolean2(getActivity(), "FilterResult", true)) {
            Iterator<SearchItem> iterator = results.iterator();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove inside a for-each would cause.
            while (iterator.hasNext()) {
                if (SongTitleFilter.containsSongTitle(iterator.next().getSnippet().getTitle())) {
                    iterator.remove();
                }
            }
        }
        if (results == null || results.isEmpty()) {
            // null means the search failed; a list emptied by filtering shows no_result, the same
            // as no matches.
            messageTV.setText(results == null ? R.string.search_failed : R.string.no_result);
            messageTV.setVisibility(View.VISIBLE);
            // Dropping the adapter clears rows left from an earlier search.
            recyclerView.setAdapter(null);
            return;
        }
        messageTV.setVisibility(View.GONE);
        recyclerView.setAdapter(new SearchAdapter(getActivity(), results, this, true));
    }

    /**
     * The cast assumes MainActivity hosts this fragment; any other host throws ClassCastException.
     */
    public void onFavouriteAdded() {
        ((MainActivity) getActivity()).refreshFavourites();
    }
}
