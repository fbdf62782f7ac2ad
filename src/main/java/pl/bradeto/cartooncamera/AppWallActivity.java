/*
 * Shows a remote web page full screen in a WebView with JavaScript enabled, under a progress
 * dialog until the first page finishes loading. Links with an http or https scheme stay in the
 * WebView. Any other scheme is handed to an outside browsable activity, and this activity then
 * finishes. A load error before any page has finished hides the view and finishes the activity.
 * The static flag that marks that first finish is shared by every instance in the process.
 */
package pl.bradeto.cartooncamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class AppWallActivity extends Activity {

	protected static final	String	TAG					=  "AdViewLBWall";
	/**
	 * Static, so it outlives this activity; it is set only in onPageFinished and never cleared
	 * here.
	 */
	private static boolean 			initialLoadFinished 	= false;

	/**
	 * Created lazily by showProgress and reused for later shows.
	 */
	private		ProgressDialog	progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leadbolt_app_wall);

		WebView adWebView = (WebView) findViewById(R.id.adWebView);

		adWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = true;
				Log.d(TAG, "URL: " + url);

				// Returning false lets the WebView load the page itself; the prefix test matches
				// both http and https.
				if(url.startsWith("http")) {
					ret = false;
				} else {
					try {
						// The browsable category plus a null component means only activities that
						// accept browsable links can resolve this intent.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						startActivity(intent);
						finish();
					} catch(Exception e) {
						e.printStackTrace();
						Toast.makeText(AppWallActivity.this, "Not supported on your device.", Toast.LENGTH_SHORT).show();
						finish();
					}
				}

				return ret;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.i(TAG, "WebView failed to load. Error code:" + errorCode);

				// Errors after the first finished page, for example on a later link, leave the
				// activity open.
				if(!initialLoadFinished) {
					view.setVisibility(WebView.INVISIBLE);
					hideProgress();
					super.onReceivedError(view, errorCode, description, failingUrl);
					finish();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "WebView onPageFinished");
				hideProgress();
				initialLoadFinished = true;
			}
		});

		String url = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";

		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.setInitialScale(1);
		adWebView.setBackgroundColor(Color.TRANSPARENT);
		adWebView.loadUrl(url);
		// The dialog is shown after loadUrl; onPageFinished, onReceivedError or onPause hide it.
		showProgress();
	}

	private void showProgress() {
		if(progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("Loading...");
		}

		progress.show();
	}

	private void hideProgress() {
		if(progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideProgress();
	}
}
