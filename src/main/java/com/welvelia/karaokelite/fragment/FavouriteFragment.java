/*
 * Pages favourites out of DatabaseManager by page index into a FavouriteAdapter. refresh rebuilds
 * the adapter from page 0, and the scroll listener appends later pages through loadNextPage; the
 * two share page and lastPage.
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
import com.welvelia.karaokelite.adapter.FavouriteAdapter;
import com.welvelia.karaokelite.model.FavouriteItem;

import java.util.ArrayList;

import app.filter.DatabaseManager;

/**
 * The Favourite tab: the stored favourites newest first, 30 a page; the next page is added when
 * the list is scrolled to its end. The edit button switches the rows' delete buttons on and off.
 */
public class FavouriteFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView messageTV;
    private FavouriteAdapter adapter;
    /**
     * Index of the last page shown; it advances only when a fetched page held items.
     */
    private int page;
    /**
     * True once a fetch returned fewer than 30 items; it stops further fetches until refresh.
     */
    private boolean lastPage;

    public static FavouriteFragment newInstance() {
        return new FavouriteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        messageTV = view.findViewById(R.id.message_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false only at the bottom, so each scroll that reaches
                // it asks for one more page.
                if (!lastPage && !recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        // adapter is set by the refresh call below before any tap can arrive.
        view.findViewById(R.id.edit_button).setOnClickListener(v -> adapter.toggleEditMode());
        refresh();
        return view;
    }

    /** Reloads the list from its first page. */
    public void refresh() {
        // Calls made before onCreateView find no views and are ignored.
        if (recyclerView == null) {
            return;
        }
        page = 0;
        ArrayList<FavouriteItem> items = new DatabaseManager(getActivity()).getFavourites(page);
        // A full page of exactly 30 leaves lastPage false; the next fetch then returns empty and
        // sets it.
        lastPage = items.size() < 30;
        adapter = new FavouriteAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        messageTV.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refreshFavourites() {
        refresh();
    }

    private void loadNextPage() {
        ArrayList<FavouriteItem> items = new DatabaseManager(getActivity()).getFavourites(page + 1);
        lastPage = items.size() < 30;
        // page stays put on an empty result, so it keeps naming the last page actually shown.
        if (!items.isEmpty()) {
            page++;
            adapter.addItems(items);
        }
    }
}
