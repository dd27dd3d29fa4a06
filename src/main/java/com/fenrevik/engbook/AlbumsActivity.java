package com.fenrevik.engbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrevik.engbook.helper.AlertDialogManager;
import com.fenrevik.engbook.helper.ConnectionDetector;
import com.fenrevik.engbook.helper.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The launcher: lists the main categories and opens the quiz. */
public class AlbumsActivity extends Activity
{
	// Progress Dialog
	private ProgressDialog pDialog;
	private static final String URL_ALBUMS = "http://app-backend.example/android/admin/eng_mainCat.php";
	private static final String TAG_JSON = "data";
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	ConnectionDetector cd;
	ListView listView;
	List<RowItem> rowItems = new ArrayList<RowItem>();

	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	// Creating JSON Parser instance
	JSONParser jsonParser = new JSONParser();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);

		cd = new ConnectionDetector(getApplicationContext());

		listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getApplicationContext(), TrackListActivity.class);
				intent.putExtra("album_id", rowItems.get(position).getId());
				intent.putExtra("album_name", rowItems.get(position).getName());
				startActivity(intent);
			}
		});
		findViewById(R.id.quiz).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getApplicationContext(), Quiz2.class));
			}
		});

		// Checking for internet connection
		if (cd.isConnectingToInternet())
		{
			new LoadAlbums().execute();
		}
		else
		{
			alert.showAlertDialog(AlbumsActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}
	}

	/**
	 * Background Async Task to Load all main categories by making HTTP Request
	 */
	class LoadAlbums extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(AlbumsActivity.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args)
		{
			String json = jsonParser.makeHttpRequest(URL_ALBUMS, "GET", new ArrayList<NameValuePair>());
			Log.d("Albums JSON: ", json);
			try
			{
				JSONArray albums = new JSONObject(json).getJSONArray(TAG_JSON);
				for (int i = 0; i < albums.length(); i++)
				{
					JSONObject c = albums.getJSONObject(i);
					rowItems.add(new RowItem(c.getString(TAG_ID), c.getString(TAG_NAME)));
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url)
		{
			pDialog.dismiss();
			listView.setAdapter(new CustomListViewAdapter(AlbumsActivity.this, R.layout.list_item_albums, rowItems));
		}
	}
}
