/*
 * Shows one content item in a WebView. With a connection, LoadSingleTrack fetches the item by
 * song_id as a JSON object and inserts it into the contents table. It then calls
 * mdb.getContents(song_id) and wraps the first entry of the static DBhelper.mainCatName list in an
 * HTML page styled from the app assets. Offline, the same rendering runs from the local table if
 * the database file exists and holds rows for this subId; otherwise an alert asks for a
 * connection. Both rendering paths clear mainCatName after reading it.
 */
package com.fenrevik.engbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrevik.engbook.helper.AlertDialogManager;
import com.fenrevik.engbook.helper.ConnectionDetector;
import com.fenrevik.engbook.helper.JSONParser;
import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Pub( main  = false,
banner = R.id.adView2, forcePub = false
)
public class SingleTrackActivity extends Activity {
	
	// Progress Dialog
	private ProgressDialog pDialog;
	AlertDialogManager alert = new AlertDialogManager();

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();
	
	ConnectionDetector cd;

	JSONArray albums = null;
	
	/**
	 * Taken from the "song_id" Intent extra; it is sent as the id request parameter and matched
	 * against the subId column in the local count.
	 */
	String song_id = null;
	
	private DBhelper mdb = new DBhelper(this);
	private SQLiteDatabase db = null;
	
	// url to get the track contents
	private static final String URL_SONG = "http://app-backend.example/android/admin/eng_content.php";

	// JSON Node names
	private static final String TAG_ID = "id";
	/**
	 * JSON keys of the response; each is stored under a contents column, with main_id going to
	 * mainId and sub_id to subId.
	 */
	private static final String TAG_MAINID = "main_id";
	private static final String TAG_SUBID = "sub_id";
	private static final String TAG_CONTENTS = "contents";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single_track);
		ADpps.build(this);
		cd = new ConnectionDetector(getApplicationContext());
		// get intent input
		Intent i = getIntent();
		// SONG ID
		song_id = i.getStringExtra("song_id");
		TextView textView = findViewById(R.id.textView1);
		// getStringExtra returns null when "Item_name" is missing, and toUpperCase would then
		// throw, so the launching Intent must supply it.
		textView.setText(i.getStringExtra("Item_name").toUpperCase());
		// createFromAsset throws a RuntimeException if font1.ttf is not in the assets.
		Typeface mainFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
		textView.setTypeface( mainFont, Typeface.BOLD );
		
		// Calling background Async task to load Single Track Details
		if (cd.isConnectingToInternet()) {
			new LoadSingleTrack().execute();
		}
		else
		{
			// The count query runs only when the database file exists, since && short-circuits; at
			// least one row for this subId is then required.
			if(checkDataBase() && isNotTableEmpty())
			{
				// Called from onCreate on the main thread, so the block runs immediately.
				runOnUiThread(new Runnable() {
	                public void run() {
	                	mdb.getContents(song_id);
	                	WebView mWebView = findViewById(R.id.webView1);
	                	mWebView.getSettings().setDefaultTextEncodingName("utf-8");
	                	// The android_asset base URL lets the relative style.css, style2.css and
	                	// style3.css links load from the app assets.
	                	mWebView.loadDataWithBaseURL("file:///android_asset/", "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/><LINK href=\"style2.css\" type=\"text/css\" rel=\"stylesheet\"/><LINK href=\"style3.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body bgcolor='#666666' style='margin:0;padding:15;'>" + DBhelper.mainCatName.get(0) + "</body></HTML>", "text/html", "utf-8", null);
	                	
	                	setTitle("hfghfhfg");
	                	// Emptied after use so that index 0 on the next read does not still hold
	                	// this item's text.
	                	DBhelper.mainCatName.clear();
	                }
	            });
			}
			else
			{
				alert.showAlertDialog(SingleTrackActivity.this,
                        "Internet Connection Error",
                        "Please connect to working Internet connection", false);
			}
		}
		

	}
	
	/**
	 * Builds the databases directory by replacing "files" in the files-dir path, so
	 * /data/data/<pkg>/files becomes /data/data/<pkg>/databases. It then only tests whether
	 * EngQuizDB.db exists there.
	 */
	boolean checkDataBase() {
        boolean checkdb = false;
        try {
            String myPath = getFilesDir().getAbsolutePath().replace("files",
                    "databases")
                    + File.separator + "EngQuizDB.db";
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }
	
	/**
	 * count(*) always returns one row, so moveToFirst succeeds and column 0 holds the number of
	 * contents rows for this subId, which is 0 when none match.
	 */
	Boolean isNotTableEmpty() {
		Boolean status;
		int icount;
		SQLiteDatabase db = mdb.getWritableDatabase();
		String count = "SELECT count(*) FROM contents WHERE subId=?";
		Cursor mcursor = db.rawQuery(count, new String[] { String.valueOf(song_id) });
		mcursor.moveToFirst();
		icount = mcursor .getInt(0);
		mcursor.close();
		if (icount > 0)
			status = true;
		else
			status = false;
		System.out.println(status+" : "+ icount);
		return status;
	}
	
	/**
	 * True only when there is an active network that reports itself connected; a null NetworkInfo
	 * means there is no default network.
	 */
	public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}

	/**
	 * Background Async Task to Load Single Track Details
	 * */
	class LoadSingleTrack extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(SingleTrackActivity.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Getting track contents in background thread
		 * */
		protected String doInBackground(String... args) {
			
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The item is requested by id, sent as a GET parameter.
			params.add(new BasicNameValuePair(TAG_ID, song_id));

			// getting Track details by making HTTP request
			 String json = jsonParser.makeHttpRequest(URL_SONG, "GET", params);
			
			// check your log for json response
			Log.d("Single Track JSON: ", json);
			
			 // Non-JSON text makes the constructor throw JSONException, so nothing is inserted and
			 // onPostExecute renders whatever the table already held.
			 try {
				JSONObject jObj = new JSONObject(json);
				
				 if (jObj != null) {
					 
					 db = mdb.getWritableDatabase();
					 
					 // Every getString runs before insert, so a missing key throws before a
					 // partial row can be written.
					 ContentValues cv = new ContentValues();
			    	 	cv.put("id",jObj.getString(TAG_ID));
			        	cv.put("mainId",jObj.getString(TAG_MAINID));
			        	cv.put("subId",jObj.getString(TAG_SUBID));
			        	cv.put("contents",jObj.getString(TAG_CONTENTS));
			        	db.insert("contents", null, cv);
				 }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 
			
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting the contents
			pDialog.dismiss();
			// updating UI
			runOnUiThread(new Runnable() {
				public void run() {
					// Rendering reads the local table rather than the response, so a row stored
					// earlier is shown even when this fetch failed.
					mdb.getContents(song_id);
					// An empty list means nothing is stored for this item; returning here avoids
					// calling get(0) on it.
					if (DBhelper.mainCatName.isEmpty()) {
						alert.showAlertDialog(SingleTrackActivity.this, "Internet Connection Error",
								"Please connect to working Internet connection", false);
						return;
					}
                	WebView mWebView = findViewById(R.id.webView1);
                	mWebView.getSettings().setDefaultTextEncodingName("utf-8");
                	mWebView.loadDataWithBaseURL("file:///android_asset/", "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/><LINK href=\"style2.css\" type=\"text/css\" rel=\"stylesheet\"/><LINK href=\"style3.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body bgcolor='#666666' style='margin:0;padding:15;'>" + DBhelper.mainCatName.get(0) + "</body></HTML>", "text/html", "utf-8", null);
                	// Cleared after use, as in the offline path, so the next read starts from an
                	// empty list.
                	DBhelper.mainCatName.clear();
                	setTitle("hfghfhfg");
                }
			});
			
		}

	}
}
