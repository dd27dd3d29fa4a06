package com.fenrevik.engbook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlbumsActivityTest extends BackendTest {

	@Test
	public void listsMainCategoriesAndOpensOneOrTheQuiz() {
		AlbumsActivity activity = Robolectric.setupActivity(AlbumsActivity.class);
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Grammar", "Vocabulary", "Idioms"), names(list));

		list.performItemClick(null, 1, 1);
		Intent intent = nextStarted(TrackListActivity.class);
		assertEquals("2", intent.getStringExtra("album_id"));
		assertEquals("Vocabulary", intent.getStringExtra("album_name"));

		activity.findViewById(R.id.quiz).performClick();
		nextStarted(Quiz2.class);
	}

	@Test
	public void offlineShowsTheConnectionError() {
		goOffline();
		Robolectric.setupActivity(AlbumsActivity.class);
		assertEquals("Internet Connection Error", dialogTitle());
	}
}
