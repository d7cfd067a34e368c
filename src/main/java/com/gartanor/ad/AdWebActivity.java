/*
 * Shows a pushed ad page in a full-window web view and, once the server confirms the view, adds
 * the push id to a stored list of seen ids. onCreate builds the view and helpers. onResume reads
 * the id and address from the launching intent and closes the screen when either is missing.
 * Otherwise it loads the page once and starts SuccessNotice, whose result decides whether the
 * record is updated.
 */
package com.gartanor.ad;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.gartanor.ad.uitl.HttpServer;
import com.gartanor.android.uitl.PreferceHandler;

public class AdWebActivity extends BaseActivity {

	private WebView webView;
	private int push_id;
	private boolean isLoaded = false;
	private HttpServer httpServer;
	private PreferceHandler preferceHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferceHandler = new PreferceHandler(this, Setting.AD_RECORD_XML);
		httpServer = new HttpServer(this);
		webView = new WebView(this);
		setContentView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// -1 is the default, meaning the intent carried no push id.
		push_id = getIntent().getIntExtra("push_id", -1);
		String url = getIntent().getStringExtra("url");
		if (push_id == -1 || url == null || url.equals("")) {
			finish();
		} else if (!isLoaded) {
			// The page is loaded and reported once, not again on each later resume.
			isLoaded = true;
			webView.loadUrl(url);
			new SuccessNotice().execute();
		}
	}

	/**
	 * Reports the push id on a background thread, and onPostExecute then runs back on the main
	 * thread.
	 */
	private class SuccessNotice extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return httpServer.getServerMessage(push_id);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			System.out.println("SuccessNotice = " + result);
			if (result) {
				String record = preferceHandler.getValue(Setting.RECORD_XML_KEY);
				// The record is a comma-separated id list: an empty record plus id 7 gives "7",
				// then adding 9 gives "7,9", and PushAdService reads this list to skip ids already
				// shown.
				preferceHandler.putValue(Setting.RECORD_XML_KEY, (record == null || record.equals("") ? "" : record + ",") + push_id);
			}
		}
	}
}
