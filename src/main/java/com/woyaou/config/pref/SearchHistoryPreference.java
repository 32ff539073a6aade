package com.woyaou.config.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.woyaou.base.TXAPP;
import com.woyaou.bean.SearchHistoryBean;

/** Search histories as Gson JSON in the "search_history" SharedPreferences, one per key. */
public class SearchHistoryPreference {
    private static final SearchHistoryPreference INSTANCE = new SearchHistoryPreference();

    public static SearchHistoryPreference getInstance() { return INSTANCE; }

    private SharedPreferences sp() {
        return TXAPP.getInstance().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /**
     * A missing key returns null. Each call parses a new bean, so changes to the returned bean are
     * kept only after setHistory.
     */
    public SearchHistoryBean getHistory(String key) {
        String json = sp().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, SearchHistoryBean.class);
    }

    public void setHistory(SearchHistoryBean bean, String key) {
        // Replaces the whole entry for the key.
        sp().edit().putString(key, new Gson().toJson(bean)).apply();
    }

    /**
     * After this, getHistory for the key returns null.
     */
    public void clear(String key) { sp().edit().remove(key).apply(); }
}
