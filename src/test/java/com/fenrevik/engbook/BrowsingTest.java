package com.fenrevik.engbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class BrowsingTest extends BackendTest {

	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String shownText(Activity activity) {
		WebView web = activity.findViewById(R.id.webView1);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Utils logs the unit of each interstitial it makes; the last one must come from its list. */
	static void assertInterstitialMade() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ADMOB");
		String unit = logs.get(logs.size() - 1).msg.replace("Load =  ", "");
		assertTrue(unit, Utils.adIdList.contains(unit));
	}

	@Test
	public void trackListShowsAndStoresOnlyItsAlbumsSubcategoriesAndOpensOne() {
		TrackListActivity activity = open(TrackListActivity.class, "album_id", "2", "album_name", "Vocabulary");
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Synonyms", "Antonyms"), names(list));
		assertEquals(2, rows(activity, "subCat"));

		list.performItemClick(null, 1, 1);
		Intent intent = nextStarted(SingleTrackActivity.class);
		assertEquals("Antonyms", intent.getStringExtra("Item_name"));
		assertEquals("2", intent.getStringExtra("album_id"));
		assertEquals("5", intent.getStringExtra("song_id"));
	}

	@Test
	public void offlineTheScreensShowWhatAnEarlierLoadStored() {
		open(TrackListActivity.class, "album_id", "1", "album_name", "Grammar");
		SingleTrackActivity single = open(SingleTrackActivity.class, "song_id", "3", "Item_name", "Prepositions");
		assertTrue(shownText(single).contains("<b>on</b> Monday"));
		assertEquals(1, rows(single, "contents"));

		goOffline();
		TrackListActivity list = open(TrackListActivity.class, "album_id", "1", "album_name", "Grammar");
		assertEquals(Arrays.asList("Tenses", "Articles", "Prepositions"), names((ListView) list.findViewById(R.id.listview)));
		assertTrue(shownText(open(SingleTrackActivity.class, "song_id", "3", "Item_name", "Prepositions"))
				.contains("<b>on</b> Monday"));
	}

	@Test
	public void offlineWithNothingStoredTheScreensShowTheConnectionError() {
		goOffline();
		open(TrackListActivity.class, "album_id", "1", "album_name", "Grammar");
		assertEquals("Internet Connection Error", dialogTitle());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		open(SingleTrackActivity.class, "song_id", "3", "Item_name", "Prepositions");
		assertEquals("Internet Connection Error", dialogTitle());
	}

	@Test
	public void onlineWithNoTextServedOrStoredTheTextScreensShowTheConnectionError() throws IOException {
		open(SingleTrackActivity.class, "song_id", "99", "Item_name", "Unknown");
		assertEquals("Internet Connection Error", dialogTitle());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		backendUnreachable();
		open(SingleTrackActivity_engbook.class, "song_id", "3", "Item_name", "Prepositions");
		assertEquals("Internet Connection Error", dialogTitle());
	}

	@Test
	public void withTheBackendUnreachableTheListOpensEmpty() throws IOException {
		backendUnreachable();
		TrackListActivity activity = open(TrackListActivity.class, "album_id", "1", "album_name", "Grammar");
		assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void engbookScreensOpenTheTextBehindAnInterstitial() {
		TrackListActivity_engbook activity = open(TrackListActivity_engbook.class, "album_id", "1", "album_name", "Grammar");
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Tenses", "Articles", "Prepositions"), names(list));

		list.performItemClick(null, 0, 0);
		Intent intent = nextStarted(SingleTrackActivity_engbook.class);
		assertInterstitialMade();
		SingleTrackActivity_engbook single = Robolectric.buildActivity(SingleTrackActivity_engbook.class, intent).setup().get();
		assertTrue(shownText(single).contains("<b>present simple</b>"));

		ShadowLog.clear();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertInterstitialMade();
	}
}
