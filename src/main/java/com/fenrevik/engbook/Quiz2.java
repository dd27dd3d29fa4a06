/*
 * Runs a ten-question multiple-choice quiz. An AsyncTask posts to the quiz endpoint and parses the
 * JSON "data" array into ten parallel string lists. On the main thread, onPostExecute inserts
 * those rows into the eng_quiz table, copies the database file to external storage and starts the
 * quiz. startQuiz shuffles question indices and shows each question from the static DBhelper.map
 * after calling mdb.getQuiz(). Each button press scores the checked option against the stored
 * answer. The score counters are static so Result can read them after this activity finishes.
 */
package com.fenrevik.engbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrevik.engbook.helper.CustomHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quiz2 extends Activity {


	/**
	 * num is the 1-based question number on screen, correct and wrong count scored answers, and
	 * total is set when the quiz ends; they are static so Result can read them directly.
	 */
	static int checkedId = 0, num = 1, correct = 0, wrong = 0, total = 0 ;
	/**
	 * Set from the shuffled list before each later mdb.getQuiz() call; the first question is
	 * loaded with whatever value id holds when startQuiz runs.
	 */
	public static int id = 1;
	static Boolean flag = true;
	RadioButton radioButton, radioButton2, radioButton3, radioButton4;
	Button calculate;
	TextView counter;
	String answer, msg;
	String string;
	TextView question;
	private TextView timerValue;
	private DBhelper mdb = new DBhelper(this);
	private SQLiteDatabase db = null;
	List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	/**
	 * Shuffled question indices from min up to max-1; with min 0 and max 11 that is the eleven
	 * values 0 to 10.
	 */
	ArrayList<Integer> list = new ArrayList<Integer>();
	int min = 0, max=11;
	/**
	 * Parallel lists filled by RetrieveQuiz, one entry per JSON row; index i in every list belongs
	 * to the same question, which setListData relies on.
	 */
	List<String> DBID = new ArrayList<String>();
	List<String> DBMAINID = new ArrayList<String>();
	List<String> DBSUBID = new ArrayList<String>();
	List<String> DBQUESTION = new ArrayList<String>();
	List<String> DBANSWER = new ArrayList<String>();
	List<String> DBOPTIONA = new ArrayList<String>();
	List<String> DBOPTIONB = new ArrayList<String>();
	List<String> DBOPTIONC = new ArrayList<String>();
	List<String> DBOPTIOND = new ArrayList<String>();
	List<String> DBSOLUTION = new ArrayList<String>();
	
	private ProgressDialog qprogress;

	private long startTime = 0L;
	private Handler customHandler = new Handler();
	long timeInMilliseconds = 0L;
	long timeSwapBuff = 0L;
	long updatedTime = 0L;
	String url = "http://app-backend.example/android/admin/eng_quiz.php";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// penaltyLog only logs disk and network use on the main thread, so violations are reported
		// without stopping the app.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads()
		.detectDiskWrites()
		.detectNetwork()   // or .detectAll() for all detectable problems
		.penaltyLog()
		.build();
		StrictMode.setThreadPolicy(policy);

		super.onCreate(savedInstanceState);
		setTitle("Examination");
		// The counters are static and survive a previous run in the same process, so each new quiz
		// starts from zero here.
		checkedId = 0;
		num = 1; correct = 0; wrong = 0; total = 0;
		setContentView(R.layout.quiz);
		
		// The quiz UI is wired only after the download finishes, in onPostExecute.
		new RetrieveQuiz().execute();
        
	}

	/**
	 * Inserts one eng_quiz row per index of the parallel lists; if SQLite rejects a row, insert
	 * returns -1 and the loop simply moves on.
	 */
	public void setListData()
	{
			
				for (int i = 0; i < DBID.size(); i++) {
					db = mdb.getWritableDatabase();

					ContentValues cv = new ContentValues();
					System.out.println(i+" -  "+DBID.get(i));
					cv.put("id", DBID.get(i));
					cv.put("main_id", DBMAINID.get(i));
					cv.put("sub_id", DBSUBID.get(i));
					cv.put("question", DBQUESTION.get(i));
					cv.put("answer", DBANSWER.get(i));
					cv.put("opt_a", DBOPTIONA.get(i));
					cv.put("opt_b", DBOPTIONB.get(i));
					cv.put("opt_c", DBOPTIONC.get(i));
					cv.put("opt_d", DBOPTIOND.get(i));
					cv.put("solution", DBSOLUTION.get(i));
					db.insert("eng_quiz", null, cv);
				}

			
		
	}

	/**
	 * checkedId, set by findCheckedId, picks which button's text is compared with answer; 0
	 * (nothing checked) counts as wrong. Each call increments exactly one of wrong or correct.
	 * Example: checkedId is R.id.radi3 and radioButton3 shows the same text as answer, so msg
	 * becomes "Correct" and correct goes up by one.
	 */
	private void correct() {

		if (checkedId == 0) {
			msg = "Wrong";
		} else {

			if (checkedId == R.id.radi1) {
				if (radioButton.getText().equals(answer)) {
					msg = "Correct";

				} else {
					msg = "Wrong";

				}

			}

			if (checkedId == R.id.radi2) {
				if (radioButton2.getText().equals(answer)) {
					msg = "Correct";

				} else {
					msg = "Wrong";

				}

			}

			if (checkedId == R.id.radi3) {
				if (radioButton3.getText().equals(answer)) {
					msg = "Correct";

				} else {
					msg = "Wrong";

				}

			}

			if (checkedId == R.id.radi4) {
				if (radioButton4.getText().equals(answer)) {
					msg = "Correct";

				} else {
					msg = "Wrong";

				}

			}

		}

		if (msg.equals("Wrong")) {

			wrong++;

		} else {

			correct++;

		}

	}

	/**
	 * Unchecks every button in radioButtons except the one passed in, so at most that one stays
	 * checked.
	 */
	void processRadioButtonClick(CompoundButton buttonView) {

		for (RadioButton rb : radioButtons) {

			if (rb != buttonView) {
				rb.setChecked(false);

			}

		}

	}

	/**
	 * Rebuilds checkedId from the four buttons; if several are checked the later test wins (radi4
	 * over radi3 and so on), and none checked leaves 0.
	 */
	public int findCheckedId() {

		checkedId = 0;
		if (radioButton.isChecked()) {
			checkedId = R.id.radi1;
		}
		if (radioButton2.isChecked()) {
			checkedId = R.id.radi2;
		}
		if (radioButton3.isChecked()) {
			checkedId = R.id.radi3;
		}
		if (radioButton4.isChecked()) {
			checkedId = R.id.radi4;
		}

		return checkedId;

	}
	
	File backupDB; 
    
	/**
	 * Copies the app database file byte for byte to EngQuizDB.db in the external storage root. It
	 * does nothing when external storage is not writable or the source file is missing, and any
	 * I/O error is only printed.
	 */
	public void exportDatabase(String databaseName) {
	    try {
	        File sd = Environment.getExternalStorageDirectory();
	        File data = Environment.getDataDirectory();

	        if (sd.canWrite()) {
	            // Resolves to /data/<package>/databases/<name> under the data directory; File
	            // collapses the doubled separators.
	            String  currentDBPath = "//data//"+ getPackageName() +"//databases//"+databaseName;
	            String backupDBPath = "EngQuizDB.db";
	            File currentDB = new File(data, currentDBPath);
	            backupDB = new File(sd, backupDBPath);

	            if (currentDB.exists()) {
	                FileChannel src = new FileInputStream(currentDB).getChannel();
	                FileChannel dst = new FileOutputStream(backupDB).getChannel();
	                // transferFrom copies src.size() bytes to position 0; FileOutputStream has
	                // already truncated any earlier backup.
	                dst.transferFrom(src, 0, src.size());
	                src.close();
	                dst.close();
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Shows the first question, then installs the handler that advances through the remaining
	 * nine.
	 */
	void startQuiz()
	{
		
		mdb.getQuiz();

		// Because list.get(num) is read at distinct positions, every later question id is a
		// distinct value from 0 to 10.
		for (int i = min; i < max; i++) {

			list.add(i);

		}

		Collections.shuffle(list);

	{
			final RadioGroup radioGroup = findViewById(R.id.radioGroup1);
			radioGroup.clearCheck();
			 radioButton = findViewById(R.id.radi1);
			 radioButton2 = findViewById(R.id.radi2);
			 radioButton3 = findViewById(R.id.radi3);
			 radioButton4 = findViewById(R.id.radi4);
			 calculate = findViewById(R.id.calculate);
			 counter = findViewById(R.id.counter);
			 question = findViewById(R.id.textView2);

			// Fixed at ten questions, matching the num > 10 end check in the click handler.
			counter.setText(num + "/10");
			question.setText(DBhelper.map.get("question"));
			answer = DBhelper.map.get("answer");
			radioButton.setText(DBhelper.map.get("option1"));
			radioButton2.setText(DBhelper.map.get("option2"));
			radioButton3.setText(DBhelper.map.get("option3"));
			radioButton4.setText(DBhelper.map.get("option4"));
			calculate.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

								// num advances first, but the answer scored belongs to the
								// question still shown, because the next question loads only after
								// correct(). Trace: on the tenth press num goes from 10 to 11, the
								// tenth answer is scored, total becomes 10 and Result starts.
								num++;
								if (num>10)
								{
									//call result intent
									findCheckedId();
									correct();
									Intent intent = new Intent(getApplicationContext(), Result.class);
									// num is 11 at this point, so total is 10.
									total = num-1;
									startActivity(intent);
									finish();
								}
								else {
									// The tenth question is about to be shown, so the next press
									// ends the quiz.
									if (num == 10) {

										calculate.setText("Get Result");
										

									}
									
									// num is between 2 and 10 here, so positions 2 to 10 of the
									// shuffled list supply the ids.
									id = list.get(num);
								
									counter.setText(num + "/" + 10);
									// Scoring has to happen before the next question loads, while
									// the check state and answer still describe the question just
									// answered.
									findCheckedId();
									correct();
									mdb.getQuiz();
									question.setText(DBhelper.map.get("question"));

									answer = DBhelper.map.get("answer");
									radioButton.setText(DBhelper.map.get("option1"));
									radioButton2.setText(DBhelper.map.get("option2"));
									radioButton3.setText(DBhelper.map.get("option3"));
									radioButton4.setText(DBhelper.map.get("option4"));

									
								}

								// Clears the selection after every press so the next question
								// starts with nothing checked.
								radioGroup.clearCheck();

							}
					});

}

}
	
	/**
	 * Shows a non-cancelable progress dialog, posts with no parameters, and appends each element
	 * of "data" to the parallel lists.
	 */
	class  RetrieveQuiz extends AsyncTask<String, String, String> {
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			qprogress = new ProgressDialog(Quiz2.this);
			qprogress.setMessage("Getting user data. Please wait...");
			qprogress.setIndeterminate(false);
			qprogress.setCancelable(false);
			qprogress.show();
		}
		
		@Override
		protected String doInBackground(String... parms) {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			
			String response = null;
			
			try {
				response = CustomHttpClient.executeHttpPost(
						url, postParameters).toString();
				
				try {
					JSONObject object = new JSONObject(response);
					// optJSONArray returns null when "data" is absent or not an array; length()
					// then throws NullPointerException, which the outer catch logs as a connection
					// error.
					JSONArray jsonMainNode = object.optJSONArray("data");
					
					for (int i = 0; i < jsonMainNode.length(); i++) {
						JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
						Log.i("log_tag", "Question: "+jsonChildNode.getString("question"));
						// getString throws JSONException for a missing key and ends the loop; rows
						// added before that remain in the lists.
						DBID.add(jsonChildNode.getString("id"));
						DBMAINID.add(jsonChildNode.getString("main_id"));
						DBSUBID.add(jsonChildNode.getString("sub_id"));
						DBQUESTION.add(jsonChildNode.getString("question"));
						DBANSWER.add(jsonChildNode.getString("answer"));
						DBOPTIONA.add(jsonChildNode.getString("opt_a"));
		        		DBOPTIONB.add(jsonChildNode.getString("opt_b"));
		        		DBOPTIONC.add(jsonChildNode.getString("opt_c"));
		        		DBOPTIOND.add(jsonChildNode.getString("opt_d"));
		        		DBSOLUTION.add(jsonChildNode.getString("solution"));
					}
					System.out.println(DBID.size());
				}
				
				catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());
					System.out.println("Error parsing data " + e.toString());
					flag = false;
				}
				
			}
			
			catch (Exception e) {
				Log.e("log_tag", "Error in http connection!!" + e.toString());
				System.out.println("Error in http connection!!" + e.toString());
				flag = false;
			}
			
			// The return value is not used; onPostExecute runs the same steps whether or not the
			// download succeeded.
			return null;
		}
		
		protected void onPostExecute(String file_url) {
            qprogress.dismiss();
            // onPostExecute already runs on the main thread, so runOnUiThread executes this block
            // immediately.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Order matters: rows are inserted before startQuiz reads them through
                    // mdb.getQuiz(), and the export copies the file after the inserts.
                    setListData();
                    exportDatabase("EngQuizDB.db");
                    startQuiz();
                }
            });
        }
		
	}


}
