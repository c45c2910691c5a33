/*
 * Shows a search screen with a keyword box and a grid of recent search keys, which are read from
 * SPHelper each time the screen resumes. onResume splits the stored comma-joined keys, reverses
 * them so the newest comes first, caps them at twelve and hands them to WordsAdapter, which shows
 * each key masked by maskWord. Tapping a grid cell copies the full, unmasked key into the edit box
 * through setEditKey. The search button then opens SearchGoodsListActivity with that text under
 * the "key" extra, and the back key asks for confirmation before ending the whole process.
 */
package com.sylavik.mall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TabSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private View searchView;
	private EditText edit_tab_search;
	private Button btn_search;

	private GridView grid_search_hot_words;

	private List<String> wordsList;

	private ToastUtil toastUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		toastUtil = new ToastUtil(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new list on each resume keeps keys from an earlier visit from piling up in the grid.
		wordsList = new ArrayList<String>();
		String key = SPHelper.getSearchKey();
		String[] keys = key.split(",");

		// Newest keys are stored last; show at most 12, newest first
		String[] recentKeys = null;
		// A single stored key (no comma) gives one element and skips this block, falling to the
		// single-key branch below. Example: "a,b,c" gives recentKeys ["c","b","a"]; fifteen keys
		// give the last twelve, newest first.
		if (keys != null && keys.length > 1) {
			if (keys.length >= 12) {
				recentKeys = new String[12];
				// The j bound stops filling once twelve slots are taken, while i keeps walking
				// down towards the oldest key.
				for (int i = keys.length, j = 0; i > 0; i--) {
					if (j < 12) {
						recentKeys[j++] = keys[i - 1];
					}
				}
			} else {
				recentKeys = new String[keys.length];
				for (int i = keys.length, j = 0; i > 0; i--) {
					if (j < keys.length) {
						recentKeys[j++] = keys[i - 1];
					}
				}
			}
		}

		if (recentKeys != null && recentKeys.length > 1) {
			addHotWords(recentKeys);
			WordsAdapter adapter = new WordsAdapter(wordsList);
			grid_search_hot_words.setAdapter(adapter);
		} else {
			// Reached when the stored value has no comma, so the whole string is one key. An empty
			// value adds nothing and leaves the grid's current adapter in place.
			if (!TextUtils.isEmpty(key)) {
				wordsList.add(key);
				WordsAdapter adapter = new WordsAdapter(wordsList);
				grid_search_hot_words.setAdapter(adapter);
			}
		}
	}

	private void addHotWords(String[] keys) {
		for (int i = 0; i < keys.length; i++) {
			wordsList.add(keys[i]);
		}
	}

	private void init() {
		titleBarView.bindTitleStrContent(R.string.main_search);
		searchView = inflater.inflate(R.layout.tab_search, null);
		ll_container.addView(searchView);

		edit_tab_search = (EditText) searchView
				.findViewById(R.id.edit_tab_search);
		btn_search = (Button) searchView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		grid_search_hot_words = (GridView) searchView
				.findViewById(R.id.grid_search_hot_words);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_search:
			String searchKey = edit_tab_search.getText().toString();
			if (TextUtils.isEmpty(searchKey)) {
				// Empty input only shows a toast; no screen is opened.
				toastUtil.showDefultToast("请输入搜索关键字");
			} else {
				Intent intent = new Intent(this, SearchGoodsListActivity.class);
				intent.putExtra("key", searchKey);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	class WordsAdapter extends BaseAdapter {

		private List<String> wordsList;

		public WordsAdapter(List<String> wordsList) {
			this.wordsList = wordsList;
		}

		@Override
		public int getCount() {
			return wordsList.size();
		}

		@Override
		public Object getItem(int position) {
			return wordsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {

			// A recycled convertView is reused as is; the text and click listener are set again
			// below on every call, so a reused cell fills in the key at its current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_hot_word_view,
						null);
			}

			final int currentPos = pos;
			TextView text_hot_word = (TextView) convertView
					.findViewById(R.id.text_hot_word);
			text_hot_word.setText(maskWord(wordsList.get(pos)));
			text_hot_word.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setEditKey(wordsList.get(currentPos));
				}
			});

			return convertView;
		}
	}

	// Masks words of four or more characters: first two + "***" + last one
	private String maskWord(String word) {
		// Example: "abcdef" becomes "ab***f", "abc" stays "abc", and null or empty input yields
		// "".
		String words = "";
		if (word != null && word.length() != 0) {
			if (word.length() >= 4) {
				words = word.substring(0, 2);
				words += "***";
				words += word.substring(word.length() - 1, word.length());
			} else {
				words = word;
			}
		}

		return words;
	}

	private void setEditKey(String key) {
		edit_tab_search.setText(key);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held back key opens the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("亲，确定要退出独特卖吗？")
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
							// System.exit(0) ends the whole process after finish, not only this
							// screen.
							System.exit(0);
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).show();
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
