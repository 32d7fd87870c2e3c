/*
 * Shows the topic list only after privacy consent, either already stored or returned by
 * PrivacyActivity. Consent then leads to showTopics, which rebuilds the list from the cached
 * index. The topics list and the adapter's titles are filled in the same order, so a tapped row's
 * position selects its topic. The chosen topic's fields go to TiebaActivity as string extras.
 */
package com.cat.simulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic list: the headline items of the index that SplashActivity cached, shown once consent is given.
 */
public class MainActivity extends BaseClass {

	/**
	 * The request code that marks the result of the privacy screen in onActivityResult.
	 */
	private static final int REQUEST_PRIVACY = 1;
	/**
	 * The topic keys copied into the extras. optString turns a missing key into an empty string.
	 */
	private static final String[] FIELDS = {"id", "title", "shot1", "memo", "time", "detail"};
	private final List<JSONObject> topics = new ArrayList<JSONObject>();
	private ListView listTopics;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listTopics = (ListView) findViewById(R.id.listTopics);
		listTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes topics directly, which relies on topics and titles being
				// filled in step in showTopics.
				JSONObject topic = topics.get(position);
				Bundle bundle = new Bundle();
				for (String field : FIELDS) {
					bundle.putString(field, topic.optString(field));
				}
				Intent intent = new Intent(MainActivity.this, TiebaActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		if (getSharedPreferences("Privacy", MODE_PRIVATE).getBoolean("isAgree", false)) {
			showTopics();
		} else {
			// Without stored consent the list stays empty until the privacy screen returns
			// RESULT_OK.
			startActivityForResult(new Intent(this, PrivacyActivity.class), REQUEST_PRIVACY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves the list without an adapter.
		if (requestCode == REQUEST_PRIVACY && resultCode == RESULT_OK) {
			showTopics();
		}
	}

	private void showTopics() {
		int vCode = 0;
		try {
			// vCode stays 0 if the package lookup fails.
			vCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		List<String> titles = new ArrayList<String>();
		// Cleared so that repeated calls do not append duplicates, since the adapter is rebuilt
		// from scratch.
		topics.clear();
		// With a max age of Long.MAX_VALUE, age never rejects an entry, so any stored body is
		// returned and null comes back only when none was stored. The key must match the one the
		// body was stored under, version number included.
		String cached = UrlCache.getUrlCache(this, "http://app-api.example/api.index.php?ver=" + vCode, Long.MAX_VALUE);
		try {
			// A missing or unparsable body is caught below and leaves an empty list.
			JSONArray headline = new JSONObject(cached).getJSONArray("headline");
			for (int i = 0; i < headline.length(); i++) {
				topics.add(headline.getJSONObject(i));
				titles.add(headline.getJSONObject(i).optString("title"));
			}
		} catch (Exception e) {
		}
		listTopics.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses Umeng analytics, paired with the onResume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
