/*
 * Runs one delayed suggestion lookup for the search view. MainActivity schedules it on a Timer
 * after typing pauses. run reads the current text and asks SuggestApi for suggestions to the
 * encoded query. When a result arrives, it merges matching saved history with the remote list and
 * replaces the activity's suggestion adapter data.
 */
package com.welvelia.karaokelite.activity;

import com.welvelia.karaokelite.AppController;
import com.lapism.searchview.SearchItem;

import youtube.SuggestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import com.google.gson.JsonArray;

class SearchSuggestTask extends TimerTask {
    final MainActivity activity;
    final String query;

    SearchSuggestTask(MainActivity activity,String query) {
        super();
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            // If the box has been emptied by the time the task runs, no request is made.
            String text = activity.searchView.getTextOnly().toString();
            if(!text.isEmpty()){
                HashMap<String, String> params = new HashMap<>();
                params.put("q", query);
                SuggestApi api = new SuggestApi(activity);
                api.setResultHandler(result -> {
                    try {
                        List<SearchItem> newSuggestions = new ArrayList<>();
                        String[] saved = AppController.getSuggestions().toReversedArray();
                        if (saved != null) {
                            for (String item : saved) {
                                // At most three history entries containing the typed text are
                                // taken, newest first, because the size check after each add stops
                                // the loop once a third is in.
                                if ((item.contains(text)) && (item.length() >= text.length())) {
                                    newSuggestions.add(new SearchItem(item));
                                }
                                if (newSuggestions.size() > 2) {
                                    break;
                                }
                            }
                        }
                        JsonArray s = (JsonArray) result;
                        // Only the first four remote suggestions are used, for indices 0 to 3, so
                        // the list holds at most seven items.
                        for (int i = 0; i < s.size(); i++) {
                            if (i > 3) {
                                break;
                            }
                            newSuggestions.add(new SearchItem(s.get(i).getAsString()));
                        }
                        activity.suggestionAdapter.setData(newSuggestions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                api.setErrorHandler(error -> {
                });
                api.suggest(params, activity);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
