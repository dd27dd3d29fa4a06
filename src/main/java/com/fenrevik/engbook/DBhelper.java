package com.fenrevik.engbook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The offline cache in EngQuizDB.db. The getters fill the static lists and map, which the screens
 * read and then clear.
 */
public class DBhelper extends SQLiteOpenHelper {

	public static ArrayList<String> mainCatId = new ArrayList<String>();
	public static ArrayList<String> subCatId = new ArrayList<String>();
	public static ArrayList<String> mainCatName = new ArrayList<String>();
	public static Map<String, String> map = new HashMap<String, String>();

	public DBhelper(Context context) {
		super(context, "EngQuizDB.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE subCat (id INTEGER PRIMARY KEY, mainId TEXT, name TEXT)");
		db.execSQL("CREATE TABLE contents (id INTEGER PRIMARY KEY, mainId TEXT, subId TEXT, contents TEXT)");
		db.execSQL("CREATE TABLE eng_quiz (id INTEGER PRIMARY KEY, main_id TEXT, sub_id TEXT, question TEXT,"
				+ " answer TEXT, opt_a TEXT, opt_b TEXT, opt_c TEXT, opt_d TEXT, solution TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void getSubCat(String mainId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT id, mainId, name FROM subCat WHERE mainId=?",
				new String[] { mainId });
		while (c.moveToNext()) {
			subCatId.add(c.getString(0));
			mainCatId.add(c.getString(1));
			mainCatName.add(c.getString(2));
		}
		c.close();
	}

	public void getContents(String subId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT contents FROM contents WHERE subId=?",
				new String[] { subId });
		if (c.moveToFirst())
			mainCatName.add(c.getString(0));
		c.close();
	}

	public void getQuiz() {
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT question, answer, opt_a, opt_b, opt_c, opt_d FROM eng_quiz WHERE id=?",
				new String[] { String.valueOf(Quiz2.id) });
		map.clear();
		if (c.moveToFirst()) {
			map.put("question", c.getString(0));
			map.put("answer", c.getString(1));
			map.put("option1", c.getString(2));
			map.put("option2", c.getString(3));
			map.put("option3", c.getString(4));
			map.put("option4", c.getString(5));
		}
		c.close();
	}
}
