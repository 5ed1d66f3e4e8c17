/*
 * Shows hot search words with the same one-word-per-row binding as the search history, unchanged.
 */
package com.quararen.adapter;

import android.content.Context;

import java.util.List;

/**
 * 热门搜索词：与搜索历史一样，每行一个词
 */
public class SearchHotKeyAdapter extends SearchHistoryAdapter {

	public SearchHotKeyAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}
}
