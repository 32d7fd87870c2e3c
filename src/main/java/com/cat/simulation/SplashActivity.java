/*
 * Holds a launch screen for at least five seconds while it makes sure a recent copy of the index
 * feed is cached, then opens MainActivity. onCreate reads the version code, may start a splash ad,
 * and runs initLastestData. Its background step keeps the cached feed if it is recent enough and
 * has a "headline" array; otherwise it queues FetchListData. onPostExecute then starts
 * MainActivity and finishes this screen.
 */
package com.cat.simulation;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Tools.KjSplashAd;
import com.bravonor.adsdk.center.AdCenter;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SplashActivity extends BaseClass {
	
	/**
	 * Minimum time on screen in milliseconds, compared with System.currentTimeMillis differences
	 * in doInBackground.
	 */
	private int SHOW_TIME_MIN = 5000;
	private KjSplashAd splashAd;

	/**
	 * 1 means the feed must be fetched; doInBackground sets it to 0 only when the cached copy
	 * parses and has a headline array.
	 */
	public int iReloadMain = 1;
	/**
	 * Stays 0 if the package lookup fails, and is appended as ver= to both the request URL and the
	 * cache key, so the two match.
	 */
	public int vCode = 0;
	private KjSplashAdListener kjSplashAdListener;
	private AdCenter adCenter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		kjSplashAdListener = new KjSplashAdListener() {
			@Override
			public void onADExposure() {
			}

			@Override
			public void onADLoaded() {
			}

			// 这是一次展示开始时候的回调
			@Override
			public void onAdShow() {
			}

			// 广告关闭结束的回调
			@Override
			public void onAdDismiss() {
			}

			// 广告加载失败的回调
			@Override
			public void onFailed(String msg) {
			}

			// 点击广告的回调
			@Override
			public void onAdClick() {
			}

			@Override
			public void onAdReWard(int i) {
			}
		};

		mTintManager.setStatusBarDarkMode(true, this);

		// ============LOAD VERSION CODE
		PackageManager manager;
		manager = SplashActivity.this.getPackageManager();
		try {
			vCode = manager.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		
		// DATE_CURRENT and DATE_ENDPOINT come from BaseClass; the ad SDK is set up only once the
		// first reaches the second.
		if (DATE_CURRENT >= DATE_ENDPOINT) {
			InitKJ();
		}
		
		// ============LOAD DATA
		new initLastestData().execute(new String[]{"http://app-api.example/api.index.php?ver=" + vCode});	
	}

	private void InitKJ() {
		// init has to run before the KjSplashAd is built, which then loads and shows its ad inside
		// the kjContainer view.
		adCenter = AdCenter.getInstance(SplashActivity.this);

		adCenter.init(SplashActivity.this, "YOUR_KJ_APP_ID", new AdCustomController() {
			@Override
			public boolean isCanUseLocation() {
				// Location is refused to the ad SDK; the other checks fall back to the SDK's own
				// defaults.
				return false;
			}
			@Override
			public boolean isCanUseWifiState() {
				return super.isCanUseWifiState();
			}
			@Override
			public boolean isCanUsePhoneState() {
				return super.isCanUsePhoneState();
			}
			@Override
			public String getDevImei() {
				return super.getDevImei();
			}
			@Override
			public boolean isCanUseWriteExternal() {
				return super.isCanUseWriteExternal();
			}
		});

		RelativeLayout container = (RelativeLayout) findViewById(R.id.kjContainer);
		splashAd = new KjSplashAd(SplashActivity.this, "YOUR_KJ_SPLASH_AD_ID", container, kjSplashAdListener);
		splashAd.loadAndShowAd();
	}

	private void FetchListData(final String jUrl) {
		Log.d("CATSIM", "STATIC LOAD, iReload=" + iReloadMain);
		Request request = new Request.Builder().url(jUrl).method("GET", null).build();
		// enqueue runs the request on OkHttp's own thread and returns at once, so the splash timer
		// does not wait for this request.
		Call call = new OkHttpClient().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				if (response.isSuccessful()) {
					try {
						String jData = response.body().string();
						if (!TextUtils.isEmpty(jData)) {
							// only cache data that parses as JSON
							new JSONObject(jData);
							// Reached only if the body parsed as a JSON object; the request URL
							// itself is the cache key.
							UrlCache.setUrlCache(SplashActivity.this, jData, jUrl);
						}
					} catch (Exception je) {
					}
				}
				// Closes the response whether or not it was successful.
				response.close();
			}

			@Override
			public void onFailure(final Call call, final IOException e) {
			}
		});
	}

	private void StartMainActivity() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		SplashActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning false without calling super leaves the key untracked, so Back does not
			// leave the splash screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private class initLastestData extends AsyncTask<String, Integer, String> {
		private initLastestData() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("CATSIM", "ON PRE EXEC");
		}

		@Override
		protected String doInBackground(String... urls) {
			Log.d("CATSIM", "DYNAMIC LOAD");
			long startTime = System.currentTimeMillis();

			// Same URL as in onCreate, so the key matches what FetchListData stores; 600000 is the
			// age limit handed to UrlCache.
			String cachedUrlData = UrlCache.getUrlCache(SplashActivity.this,
					"http://app-api.example/api.index.php?ver=" + vCode, 600000);
			if (cachedUrlData != null) {
				Log.d("CATSIM", "TRY CACHE..");
				try {
					JSONObject json = new JSONObject(cachedUrlData);
					// Throws if the key is missing, which sends control to the catch and forces a
					// fetch.
					json.getJSONArray("headline");
					iReloadMain = 0;
					Log.d("CATSIM", "CACHE DONE..");
				} catch (Exception je) {
					iReloadMain = 1;
					Log.d("CATSIM", "CACHE EXCEPTION ..");
				}
			}
			if (iReloadMain == 1) {
				FetchListData(urls[0]);
			}

			long loadingTime = System.currentTimeMillis() - startTime;
			// Example: a cache hit taking 120 ms sleeps 4880 ms, so the splash lasts about 5000
			// ms; a slower run is not shortened.
			if (loadingTime < SHOW_TIME_MIN) {
				try {
					Thread.sleep(SHOW_TIME_MIN - loadingTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d("CATSIM", "RELOAD=" + iReloadMain + ", LOADING_TIME=" + loadingTime + ", SET_TIME=" + SHOW_TIME_MIN);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("CATSIM", "ON POST EXEC");
			// Runs on the UI thread after the wait, whether or not the queued fetch has finished.
			StartMainActivity();
		}
	}
}
