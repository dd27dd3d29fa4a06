/*
 * Shows the finished quiz's totals by reading Quiz2's static counters and offers a restart. The
 * restart button zeroes those counters and sets Quiz2.id back to 1 before launching a new Quiz2.
 * Back opens AlbumsActivity.
 */
package com.fenrevik.engbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Result extends Activity {

	Button button;
	TextView question, correct, wrong, score;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.result);
		button = findViewById(R.id.button1);
		question = findViewById(R.id.totalq);
		correct = findViewById(R.id.totalcorrect);
		wrong = findViewById(R.id.totalw);
		score = findViewById(R.id.score);
		question.setText(String.valueOf(Quiz2.total) + "  ");
		correct.setText(String.valueOf(Quiz2.correct) + "  ");
		wrong.setText(String.valueOf(Quiz2.wrong) + "  ");
		// Reads as correct over total, for example 7/10, with the same two trailing spaces as the
		// other fields.
		score.setText(String.valueOf(Quiz2.correct)+"/"+String.valueOf(Quiz2.total) + "  " );
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Quiz2.num = 1; Quiz2.correct = 0; Quiz2.wrong = 0; Quiz2.total = 0;
				// id returns to 1 because the next quiz loads its first question with the current
				// id.
				Quiz2.flag = false; Quiz2.id = 1;
				
				Intent intent = new Intent(getApplicationContext(), Quiz2.class);
				startActivity(intent);
				
			}
		});
		
		
	}
	
	/**
	 * Does not call super, so this activity is not finished; AlbumsActivity opens on top of it.
	 */
	public void onBackPressed() {

		Intent intent2 = new Intent(getApplicationContext(), AlbumsActivity.class);

		startActivity(intent2);

	}
	
	
}
