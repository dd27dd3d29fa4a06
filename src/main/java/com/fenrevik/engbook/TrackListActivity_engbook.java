/*
 * Lists the sub-categories of one category, chosen by the album_id intent extra, and opens
 * SingleTrackActivity_engbook for the tapped row, sometimes after a full-screen ad. Online,
 * LoadTracks fetches a JSON array in the background into three parallel lists. onPostExecute
 * writes them to the subCat table through setListData and then calls mdb.getSubCat. Offline, the
 * same write-then-read sequence runs directly if the database file exists and holds rows for this
 * mainId. In both cases the static DBhelper lists are copied into mainIdList, subIdList and
 * nameList, whose indexes match ListView positions, and are then cleared.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackListActivity_engbook extends Activity {

	JSONParser jsonParser = new JSONParser();
	private ProgressDialog pDialog;

	// tracks JSON url
	private static final String URL_ALBUMS = "http://api.example/android/admin/eng_subCat.php";

	// ALL JSON node names
	
	private static final String TAG_JSON = "data";
	private static final String TAG_ID = "id";
	private static final String TAG_MAINID = "main_id";
	private static final String TAG_NAME = "name";

	// albums JSONArray
	JSONArray albums = null;
	
	/**
	 * Set from the intent in onCreate; it is sent to the server as main_id and used as the mainId
	 * key for cache queries.
	 */
	String album_id;
	String album_name;

	//Internet Connection detector
	ConnectionDetector cd;
	
	AlertDialogManager alert = new AlertDialogManager();
	
	ArrayList<HashMap<String, String>> tracksList;
	
	List<RowItem> rowItems;
	
	ListView listView;
	
	//Sqlite Starts
	private SQLiteDatabase db=null;

	/**
	 * Parallel lists filled by LoadTracks.doInBackground, one entry per JSON element; index i in
	 * all three describes the same row, and setListData relies on that alignment.
	 */
	List<String> dbId = new ArrayList<String>();
	List<String> dbMainId = new ArrayList<String>();
	List<String> dbName = new ArrayList<String>();
	
	
	/**
	 * Copies of the DBhelper results for the current category; ListView position p maps to index p
	 * here, which is how the click handler finds the ids and the name.
	 */
	ArrayList<String> mainIdList = new ArrayList<String>();
	ArrayList<String> nameList = new ArrayList<String>();
	ArrayList<String> subIdList = new ArrayList<String>();
	
	//Sqlite end

	private DBhelper mdb = new DBhelper(this);
	
	AdView adView2;
	/**
	 * Kept as a field so the ad-closed listener, which fires later, can start the activity built
	 * for the most recently tapped row.
	 */
	Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracks);
		adView2 = findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder()
		    .build();
		adView2.loadAd(adRequest);
		
		cd = new ConnectionDetector(getApplicationContext());
		
		Intent i = getIntent();
		// getting album id (id) from intent
		album_id = i.getStringExtra("album_id");

		// Setting Title
		TextView textview = findViewById(R.id.textView1);
		textview.setText(i.getStringExtra("album_name").toUpperCase());
		// Change font of Textview
		Typeface t = Typeface.createFromAsset(getAssets(), "font1.ttf");
		textview.setTypeface(t, Typeface.BOLD);

		// Setting Tracks List
		listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				 intent = new Intent(
						getApplicationContext(),SingleTrackActivity_engbook.class);
				
				// to get selected track id
				String album_id = mainIdList.get(position);
				// The sub-category id is passed on as song_id, which SingleTrackActivity_engbook
				// uses as the subId key for its content.
				String song_id = subIdList.get(position);				
				
				intent.putExtra("Item_name", nameList.get(position));
				intent.putExtra("album_id", album_id);
				intent.putExtra("song_id", song_id);
				
				 // If an interstitial is already loaded, it is shown and navigation waits for
				 // onAdClosed. If no ad is loaded, another load is requested and the next screen
				 // starts at once. Each closed ad triggers a new load before navigating.
				 if (Utils.interstitial != null) {
						if (Utils.interstitial.isLoaded()) {
							Utils.interstitial.show();
						} else {
							Utils.loadFullScreenAd(TrackListActivity_engbook.this);
							startActivity(intent);
						}
						Utils.interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								Utils.loadFullScreenAd(TrackListActivity_engbook.this);
								startActivity(intent);

							}
						});
					} else {
						Utils.loadFullScreenAd(TrackListActivity_engbook.this);
						startActivity(intent);
					}

			}
		});

		// Loading tracks in Background Thread

		//check if network connection is available
		if(cd.isConnectingToInternet()) {
			new LoadTracks().execute();
		}
		else if(checkDataBase() && isNotTableEmpty()){

			// Offline path: LoadTracks never ran, so dbId is still empty and setListData inserts
			// nothing; the list comes only from rows already cached in subCat.
			runOnUiThread(new Runnable() {
				public void run() { 
					//Sqlite starts
					
					//to send contents to DBhelper database and retrive it
					setListData();
					mdb.getSubCat(album_id);

					mainIdList.clear();
					subIdList.clear();
					nameList.clear();
						
					// getSubCat's results arrive in static DBhelper lists; copying them out and
					// clearing them right away leaves them empty for the next caller.
					mainIdList.addAll(DBhelper.mainCatId);
					subIdList.addAll(DBhelper.subCatId);
					nameList.addAll(DBhelper.mainCatName);

					DBhelper.mainCatId.clear();
					DBhelper.subCatId.clear();
					DBhelper.mainCatName.clear();

					rowItems = new ArrayList<RowItem>();

					System.out.println("SIZE  "+subIdList.size()+"  --  "+nameList.size());

					// The loop is bounded by subIdList's size, so nameList must be at least as
					// long; each row pairs the sub-category id with the trimmed name.
					for (int i = 0; i < subIdList.size(); i++) {
						RowItem item = new RowItem(subIdList.get(i), nameList.get(i).trim());
						rowItems.add(item);
					}
					listView.setAdapter(new CustomListViewAdapter(
							TrackListActivity_engbook.this, R.layout.list_item_albums, rowItems));

					//Sqlite ends
				}
			});

		}
		else {		
			
			alert.showAlertDialog(TrackListActivity_engbook.this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
			
		}

	}//end oncreate

	/**
	 * Writes each downloaded row into subCat with the name trimmed, and does nothing when the
	 * parallel lists are empty. It runs on the UI thread inside the Runnables, so every insert
	 * finishes before getSubCat is called.
	 */
	public void setListData() {
		for(int i=0; i<dbId.size(); i++) {
			db=mdb.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			System.out.println(i+" -  "+dbId.get(i));
			cv.put("id", dbId.get(i));
			cv.put("mainId", dbMainId.get(i));
			cv.put("name", dbName.get(i).trim());
			
			db.insert("subCat", null, cv);
			
		}
	}
	/**
	 * Background Async Task to Load all SONGS by making HTTP Request
	 * */
	class LoadTracks extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(TrackListActivity_engbook.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting all tracks of the album from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server selects sub-categories by the main_id GET parameter.
			params.add(new BasicNameValuePair("main_id", album_id));
			
			// Getting JSON from URL
			String json = jsonParser.makeHttpRequest(URL_ALBUMS, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("Track List JSON: ", json);
			try {
				JSONObject jObj = new JSONObject(json);
				
				if (jObj != null) {
					// getJSONArray throws JSONException when data is missing or is not an array;
					// the catch below then handles it, and the parallel lists keep only the
					// elements added before the failure.
					albums = jObj.getJSONArray(TAG_JSON);
					if (albums != null) {
						for(int i=0; i<albums.length(); i++) {
							JSONObject c = albums.getJSONObject(i);
							
							dbId.add(c.getString(TAG_ID));
							dbMainId.add(c.getString(TAG_MAINID));
							dbName.add(c.getString(TAG_NAME));
						}
					}
					else {
						Log.d("Albums: ", "null");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all tracks
			pDialog.dismiss();
			// updating UI
			runOnUiThread(new Runnable() {
				public void run() {  

					//Sqlite starts
					//to send contents to DBhelper database and retrive it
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

					for (int i = 0; i < subIdList.size(); i++) {
						RowItem item = new RowItem(subIdList.get(i), nameList.get(i).trim());
						rowItems.add(item);
					}
					listView.setAdapter(new CustomListViewAdapter(
							TrackListActivity_engbook.this, R.layout.list_item_albums, rowItems));

					//Sqlite ends

				}
			});

		}
	}

	//Sqlite 
		boolean checkDataBase() {

			boolean checkdb = false;
			try{
			// Same existence check as in SingleTrackActivity_engbook: the databases folder is
			// found by replacing files in the files-directory path.
			String myPath = getFilesDir().getAbsolutePath().replace("files", "databases")+File.separator+"EngQuizDB.db";
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
			}
			catch (SQLiteException e) {
				System.out.println("Database doesn't exist");
			}
			return checkdb;
		}

		// to check whether sqlite database contains zero row or not.
		Boolean isNotTableEmpty(){

			String count = "SELECT count(*) FROM subCat WHERE mainId=?";
			// Counts subCat rows whose mainId equals album_id; a positive count lets onCreate
			// build the list from the cache while offline.
			Cursor mcursor = mdb.getWritableDatabase().rawQuery(count, new String[] { String.valueOf(album_id) });
			mcursor.moveToFirst();
			int icount = mcursor.getInt(0);
			mcursor.close();
			Boolean status = false;
			if(icount>0)
				status = true;
			else 
				status=false;
			System.out.println(status+" : "+icount);

			return status;
		}
	//Sqlite 
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			 // The default back navigation runs first, then Utils is asked to show a full-screen
			 // ad.
			 Utils.showFullScreenAd(TrackListActivity_engbook.this);
		}

}//end activity class
