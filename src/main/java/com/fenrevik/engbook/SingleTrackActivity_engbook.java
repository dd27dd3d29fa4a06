/*
 * Shows one content entry, chosen by the song_id intent extra, as HTML in a WebView, using a local
 * SQLite cache through DBhelper. onCreate picks one of three paths. With a connection,
 * LoadSingleTrack fetches the entry as JSON on a background thread, inserts it into the contents
 * table, and then renders from the database. Without a connection, it renders straight from the
 * cache when the database file exists and holds a row whose subId matches. Otherwise it shows an
 * error dialog. Both render paths call mdb.getContents, read the HTML from the first element of
 * the static DBhelper.mainCatName list, and then clear that list.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleTrackActivity_engbook extends Activity {

	JSONParser jsonParser = new JSONParser();
	private ProgressDialog pDialog;

	// track content url
	private static final String URL_SONG = "http://api.example/android/admin/eng_content.php";
	

	// JSON Node names
	private static final String TAG_ID = "id";
	private static final String TAG_MAINID = "main_id";
	private static final String TAG_SUBID= "sub_id";
	private static final String TAG_CONTENTS = "contents";
	


	// albums JSONArray
	JSONArray albums = null;
	
	/**
	 * Set from the intent in onCreate before any other use; it is sent as the id request parameter
	 * and matched against the subId column in the cache lookup.
	 */
	String song_id=null;
	//Internet Connection detector
    ConnectionDetector cd;
	
	AlertDialogManager alert = new AlertDialogManager();
	
	//Admob AdView
	AdView adView;
	
	
	//Sqlite Starts
		private SQLiteDatabase db=null;
	//Sqlite end
		
	private DBhelper mdb = new DBhelper(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);				

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		    .build();
		mAdView.loadAd(adRequest);
		
		cd = new ConnectionDetector(getApplicationContext());
		
		Intent i = getIntent();
		// getting song id from intent
		song_id = i.getStringExtra("song_id");

		// Setting Title
		TextView textview = findViewById(R.id.textView1);
		// getStringExtra returns null when the extra is absent, so toUpperCase needs the caller to
		// always supply Item_name or onCreate throws NullPointerException.
		textview.setText(i.getStringExtra("Item_name").toUpperCase());
		
		//Change font of Textview
		Typeface tf = Typeface.createFromAsset(getAssets(), "font1.ttf");
		textview.setTypeface(tf, Typeface.BOLD);
		
		// Network takes priority: when online, the entry is fetched and written to the cache
		// before display, even if a matching row is already cached.
		if(cd.isConnectingToInternet()) {
			new LoadSingleTrack().execute();
		}
		else if(checkDataBase() && isNotTableEmpty()){
			
			// Reached only offline when the database file exists and the count for this subId is
			// positive; onCreate already runs on the UI thread, so this Runnable runs the
			// rendering there directly.
			runOnUiThread(new Runnable() {
					public void run() {  
						mdb.getContents(song_id);
					
						WebView mWebView = findViewById(R.id.webView1);
						mWebView.getSettings().setDefaultTextEncodingName("utf-8");
						
						// The base URL points at the app's assets folder so the relative
						// style.css, style2.css and style3.css links resolve to bundled files; the
						// stored string is placed unchanged as the page body.
						mWebView.loadDataWithBaseURL("file:///android_asset/", "<HTML><HEAD>" +
								"<LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
								"<LINK href=\"style2.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
								"<LINK href=\"style3.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
								"</HEAD>" +
								"<body bgcolor='#666666' style='margin:0;padding:15;'>"+
								DBhelper.mainCatName.get(0)+"</body></HTML>", "text/html", "utf-8", null);
						setTitle("hfghfhfg");
						
						// The list is static and shared, so it is cleared after use; left filled,
						// this entry would still sit at index 0 for the next reader.
						DBhelper.mainCatName.clear();
					}
				});		
		}
		
		
		else {		
			alert.showAlertDialog(SingleTrackActivity_engbook.this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
			
		}		
		
	}//end oncreate

	
	
	/**
	 * Background Async Task to load the track contents by making HTTP Request
	 * */
	class LoadSingleTrack extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so the screen stays covered until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(SingleTrackActivity_engbook.this);
			pDialog.setMessage("Loading please wait ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting the track contents from url and storing them in the database
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("id", song_id));
			
			// Getting JSON from URL
			String json = jsonParser.makeHttpRequest(URL_SONG, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("Single Track JSON: ", json);
			try {
				// The response must be one flat object with id, main_id, sub_id and contents; a
				// missing key or malformed text throws JSONException, which is caught below, so
				// nothing is inserted.
				JSONObject jObj = new JSONObject(json);
				if (jObj != null) {
					//Sqlite Starts
					
					db=mdb.getWritableDatabase();
					
					
					ContentValues cv = new ContentValues();
					
					// JSON keys map to differently named columns: main_id goes to mainId and
					// sub_id to subId, and subId is the column isNotTableEmpty matches against
					// song_id.
					cv.put("id", jObj.getString(TAG_ID));
					cv.put("mainId", jObj.getString(TAG_MAINID));
					cv.put("subId", jObj.getString(TAG_SUBID));
					cv.put("contents", jObj.getString(TAG_CONTENTS));
					
					// The row is written before onPostExecute runs, so the display in both the
					// online and offline paths comes from the database.
					db.insert("contents", null, cv);
					
					
					//Sqlite Ends
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The result is not used; onPostExecute reads everything it needs from the database.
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
					mdb.getContents(song_id);
					// An empty list after the lookup means neither the fetch nor the cache
					// supplied the entry, so the error dialog is shown and the WebView is left
					// untouched.
					if (DBhelper.mainCatName.isEmpty()) {
						alert.showAlertDialog(SingleTrackActivity_engbook.this, "Internet Connection Error",
								"Please connect to working Internet connection", false);
						return;
					}

					WebView mWebView = findViewById(R.id.webView1);
					mWebView.getSettings().setDefaultTextEncodingName("utf-8");
													
					mWebView.loadDataWithBaseURL("file:///android_asset/", "<HTML><HEAD>" +
							"<LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
							"<LINK href=\"style2.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
							"<LINK href=\"style3.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
							"</HEAD>" +
							"<body bgcolor='#666666' style='margin:0;padding:15;'>"+
							DBhelper.mainCatName.get(0)+"</body></HTML>", "text/html", "utf-8", null);
					DBhelper.mainCatName.clear();
					setTitle("hfghfhfg");
				}
			});

		}
	}
	
	
	//Sqlite 
	boolean checkDataBase() {

		boolean checkdb = false;
		try{
		// The database path comes from the files directory with files swapped for databases; for
		// example, a path ending in /files becomes one ending in /databases/EngQuizDB.db. Only the
		// file's existence is tested, not its tables.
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

			String count = "SELECT count(*) FROM contents WHERE subId=?";
			// count(*) always yields exactly one row, so moveToFirst and getInt(0) read that
			// single count of cached rows whose subId equals song_id.
			Cursor mcursor = mdb.getWritableDatabase().rawQuery(count, new String[] { String.valueOf(song_id) });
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
	
	//Check whether network is connected or not
		public boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // True only when an active network exists and reports itself connected; with no active
		    // network the null check returns false.
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
	
}//end activity class
