/*
 * Shows the subcategories of one main category, picked by the "album_id" extra, as a list, and
 * opens SingleTrackActivity for a tapped row. When online, LoadTracks fetches the rows as JSON in
 * the background into the dbId, dbMainId and dbName buffers. On the UI thread those rows are then
 * inserted into the subCat table and read back through mdb.getSubCat. When offline, the same
 * read-back path runs on rows cached earlier, if the database file exists and holds rows for this
 * id. Either way, the list adapter is built from mainIdList, subIdList and nameList, which stay
 * index-aligned.
 */
package com.fenrevik.engbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevik.engbook.helper.AlertDialogManager;
import com.fenrevik.engbook.helper.ConnectionDetector;
import com.fenrevik.engbook.helper.JSONParser;
import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Pub(main = false, banner = R.id.adView2,forcePub = false)
public class TrackListActivity extends Activity 
{
	
	// Progress Dialog
	private ProgressDialog pDialog;
	private static final String URL_ALBUMS = "http://quizbooks.example/android/admin/eng_subCat.php";
	private static final String TAG_JSON = "data";
	private static final String TAG_ID = "id";
	private static final String TAG_MAINID = "main_id";
	private static final String TAG_NAME = "name";
	/**
	 * album_id is the main category id from the launching intent; it is both the request parameter
	 * and the subCat filter.
	 */
	String album_id, album_name;
	ConnectionDetector cd;
	Intent intent;
	ListView listView;
	/**
	 * Rebuilt on each load from subIdList and nameList, so row position i matches index i of the
	 * three id and name lists.
	 */
	List<RowItem> rowItems;
	ArrayList<HashMap<String, String>> tracksList;
	
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	// Creating JSON Parser instance
	JSONParser jsonParser = new JSONParser();
	
	// albums JSONArray
	JSONArray albums = null;
	private DBhelper mdb;
	private SQLiteDatabase db = null;
	ArrayList<String> mainIdList;
	ArrayList<String> subIdList;
	ArrayList<String> nameList;
	/**
	 * Parallel buffers filled by LoadTracks.doInBackground; index i of each list describes one
	 * fetched row, and setListData relies on all three having the same length.
	 */
	List<String> dbId;
	List<String> dbMainId;
	List<String> dbName;
	
	public TrackListActivity()
	{
		// The lists are created here so they are never null when onCreate, the click listener or
		// the background task first touch them.
		mdb = new DBhelper(this);
		mainIdList = new ArrayList<String>();
		subIdList = new ArrayList<String>();
		nameList = new ArrayList<String>();
		dbId = new ArrayList<String>();
		dbMainId = new ArrayList<String>();
		dbName = new ArrayList<String>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracks);
		ADpps.build(this);

		cd = new ConnectionDetector(getApplicationContext());

		Intent i = getIntent();
		album_id = i.getStringExtra("album_id");
		TextView textView = findViewById(R.id.textView1);
		// The "album_name" extra must be present, since toUpperCase is called on it directly.
		textView.setText(i.getStringExtra("album_name").toUpperCase());
		Typeface font = Typeface.createFromAsset(getAssets(), "font1.ttf");
		textView.setTypeface(font, Typeface.BOLD);
		listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				intent = new Intent(getApplicationContext(),SingleTrackActivity.class);
				
				// position indexes all three lists because rowItems is built from them in the same
				// order. This local album_id shadows the field and carries the tapped row's main
				// id.
				String album_id = mainIdList.get(position);
				String song_id = subIdList.get(position);
				String itemName = nameList.get(position);
				// send the selected item's name and ids
				intent.putExtra("Item_name", itemName);
				intent.putExtra("album_id", album_id);
				intent.putExtra("song_id", song_id);
				startActivity(intent);
			}
		});

		// Checking for internet connection
		if (cd.isConnectingToInternet()) 
		{
			// Loading songs in Background Thread
			new LoadTracks().execute();
		} 
		else
		{
			// Offline, the cached list is shown only if the database file exists and subCat has
			// rows for this album.
			if(checkDataBase() && isNotTableEmpty())
			{
				runOnUiThread(new Runnable() 
		    	{
		    		@Override
		    		public void run() 
		    		{
		    			// Offline, LoadTracks has not run, so the dbId buffer is empty and this
		    			// inserts nothing; only rows cached earlier are shown.
		    			setListData();
		    			
		    			mdb.getSubCat(album_id);
						
						mainIdList.clear();
						subIdList.clear();
						nameList.clear();
						
						// The rows come from DBhelper's static lists filled by getSubCat. They are
						// copied before those shared lists are cleared, so they can be empty for
						// the next use.
						mainIdList.addAll(DBhelper.mainCatId);
						subIdList.addAll(DBhelper.subCatId);
						nameList.addAll(DBhelper.mainCatName);
						
						DBhelper.mainCatId.clear();
					    DBhelper.subCatId.clear();
					    DBhelper.mainCatName.clear();

				        rowItems = new ArrayList<RowItem>();
				        System.out.println("SIZE  "+subIdList.size()+"  --  "+nameList.size());
				        for (int i = 0; i < subIdList.size(); i++) 
				        {
				            RowItem item = new RowItem(subIdList.get(i), nameList.get(i).trim());
				            rowItems.add(item);
				        }
				         
				        CustomListViewAdapter adapter = new CustomListViewAdapter(TrackListActivity.this,
				            R.layout.list_item_albums, rowItems);
	
						listView.setAdapter(adapter);
		    		}
		    	});
			}	
			else
			{
				alert.showAlertDialog(TrackListActivity.this,"Internet Connection Error","Please connect to working Internet connection", false);
			}
		}
	}

	 /**
	  * Writes every buffered row into subCat, with columns id, mainId and a trimmed name. It must
	  * run before getSubCat so that freshly fetched rows are part of the read-back.
	  */
	 public void setListData(){
		 for(int i = 0;i<dbId.size();i++){
			 
			 db = mdb.getWritableDatabase();
			 
			 ContentValues cv = new ContentValues();
			 System.out.println(i + " -  "+dbId.get(i));
			 cv.put("id", dbId.get(i));
			 cv.put("mainId", dbMainId.get(i));
			 cv.put("name", dbName.get(i).trim());
			 db.insert("subCat", null, cv);
		 }
	 }
	 
	 boolean checkDataBase() {
		  boolean checkdb = false;
		      try {
		          // Derives the database folder from the files folder, e.g. /data/data/pkg/files
		          // becomes /data/data/pkg/databases, then appends the database file name.
		          // String.replace changes every occurrence of "files" in the path.
		          String myPath = (getFilesDir().getAbsolutePath().replace("files", "databases"))
		  +File.separator + "EngQuizDB.db";
		          File dbfile = new File(myPath);
		          // Only file existence is tested here; whether the table holds rows is checked
		          // separately by isNotTableEmpty.
		          checkdb = dbfile.exists();
		      } catch(SQLiteException e) {
		          System.out.println("Database doesn't exist");
		      }
		      return checkdb;
		  }
	 
	 Boolean isNotTableEmpty()
	 {
		 Boolean status = false;
		 int icount;
		 
		 SQLiteDatabase db = mdb.getWritableDatabase();
		 
		 String count = "SELECT count(*) FROM subCat WHERE mainId=?";
		 // String.valueOf turns a null album_id into the text "null", so the query still runs and
		 // normally counts zero.
		 Cursor mcursor=db.rawQuery(count, new String[] { String.valueOf(album_id) });
		 // count(*) always returns exactly one row, so getInt(0) reads the count; e.g. three
		 // cached rows for this id give 3 and status true, and none gives false.
		 mcursor.moveToFirst();
		 icount  = mcursor.getInt(0);
		 mcursor.close();
		 if(icount>0)
			 status = true;	 
		 else
			 status = false;
		 System.out.println(status+" : "+icount);
		 return status;
	 }

	 @Override
	public void onBackPressed() 
	 {
	    super.onBackPressed();
	 }
	/**
	 * Background Async Task to Load all songs by making HTTP Request
	 */
	class LoadTracks extends AsyncTask<String, String, String> 
	{
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(TrackListActivity.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All songs from url
		 */
		protected String doInBackground(String... args) 
		{
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server filters by main_id, so only this category's subcategories are requested.
			params.add(new BasicNameValuePair(TAG_MAINID, album_id));

			// getting JSON string from URL
			String json = jsonParser.makeHttpRequest(URL_ALBUMS, "GET", params);

			// Check your log cat for JSON response
			Log.d("Track List JSON: ", json);

			try 
			{
				JSONObject jObj = new JSONObject(json);
				if (jObj != null) 
				{					
					// getJSONArray throws JSONException when "data" is missing or not an array.
					// The catch below then leaves the buffers with whatever was parsed so far,
					// which is nothing in that case.
					albums = jObj.getJSONArray(TAG_JSON);
					if (albums != null) 
					{
						// looping through All albums
						for (int i = 0; i < albums.length(); i++)
						{
							JSONObject c = albums.getJSONObject(i);
							
							// A failing getString on element i stops the loop. Rows before i stay
							// buffered and are still inserted later.
							dbId.add(c.getString(TAG_ID));
							dbMainId.add(c.getString(TAG_MAINID));
							dbName.add(c.getString(TAG_NAME));
						 }
					}
					else
					{
						Log.d("Albums: ", "null");
					}
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}

			// The result is unused; the parsed data travels to onPostExecute through the
			// activity's buffer fields instead.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) 
		{
			// dismiss the dialog after getting all albums
			pDialog.dismiss();
			
			// updating UI
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Same order as the offline path: cache the fetched rows, read this category
					// back from the database, then rebuild the adapter. The list therefore shows
					// rows cached earlier plus the new ones.
					setListData();
						
					mdb.getSubCat(album_id);
					
					mainIdList.clear();
					subIdList.clear();
					nameList.clear();
					
					mainIdList.addAll(DBhelper.mainCatId);
					subIdList.addAll(DBhelper.subCatId);
					nameList.addAll(DBhelper.mainCatName);
					
					DBhelper.mainCatId.clear();
				    DBhelper.subCatId.clear();
				    DBhelper.mainCatName.clear();

			        rowItems = new ArrayList<RowItem>();
			        System.out.println("SIZE  "+subIdList.size()+"  --  "+nameList.size());
			        for (int i = 0; i < subIdList.size(); i++) 
			        {
			            RowItem item = new RowItem(subIdList.get(i), nameList.get(i).trim());
			            rowItems.add(item);
			        }
			         
			        CustomListViewAdapter adapter = new CustomListViewAdapter(TrackListActivity.this,
			            R.layout.list_item_albums, rowItems);

					listView.setAdapter(adapter);
				}
			});
		}
	}
}
