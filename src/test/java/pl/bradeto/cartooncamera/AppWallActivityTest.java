/*
 * Drives AppWallActivity under Robolectric by calling its WebViewClient by hand. The tests check
 * the loading ProgressDialog, the difference between an error before and after the first finished
 * page, and which URLs stay in the WebView and which leave it through an intent.
 */
package pl.bradeto.cartooncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppWallActivityTest {
	
	/**
	 * A market scheme, not http, so the client should hand it off instead of loading it.
	 */
	private static final String STORE_LINK = "market://details?id=some.app";
	
	/**
	 * setup runs create, start and resume, so the WebView has already started loading.
	 */
	private static Activity start() {
		return Robolectric.buildActivity(AppWallActivity.class).setup().get();
	}
	
	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.adWebView);
	}
	
	private static WebViewClient client(Activity a) {
		return web(a).getWebViewClient();
	}
	
	// One test, since the first finished page changes how every later error is taken.
	@Test
	public void pageLoadsUnderDialogAndOnlyAnEarlyErrorCloses() {
		// An activity that is paused while loading no longer shows the dialog.
		Activity paused = Robolectric.buildActivity(AppWallActivity.class).setup().pause().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		
		Activity failed = start();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertNotNull(shadowOf(web(failed)).getLastLoadedUrl());
		assertTrue(dialog.isShowing());
		assertEquals("Loading...", shadowOf(dialog).getMessage());
		// An error before any page has finished closes the dialog and finishes the activity.
		client(failed).onReceivedError(web(failed), WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://x");
		assertFalse(dialog.isShowing());
		assertTrue(failed.isFinishing());
		
		Activity loaded = start();
		dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		client(loaded).onPageFinished(web(loaded), "http://x");
		assertFalse(dialog.isShowing());
		// The same error after onPageFinished leaves the activity running.
		client(loaded).onReceivedError(web(loaded), WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://x");
		assertFalse(loaded.isFinishing());
	}
	
	@Test
	public void httpLinksStayOtherSchemesGoOutOrToast() {
		Activity a = start();
		// False lets the WebView load http and https links itself.
		assertFalse(client(a).shouldOverrideUrlLoading(web(a), "https://example.com/apps"));
		assertFalse(a.isFinishing());
		
		// True means the client handled the link: it starts ACTION_VIEW with the link unchanged
		// and finishes.
		assertTrue(client(a).shouldOverrideUrlLoading(web(a), STORE_LINK));
		Intent out = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(STORE_LINK, out.getDataString());
		assertTrue(a.isFinishing());
		
		Activity b = start();
		// With this set, Robolectric throws ActivityNotFoundException when nothing resolves the
		// intent, which takes the app down its toast path; the activity still finishes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client(b).shouldOverrideUrlLoading(web(b), STORE_LINK));
		assertEquals("Not supported on your device.", ShadowToast.getTextOfLatestToast());
		assertTrue(b.isFinishing());
	}
}
