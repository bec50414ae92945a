/*
 * Reads seed data through one shared writable connection: child areas of a parent id, music tracks
 * tagged with a training type, and the sport list. Each query maps cursor columns by position into
 * beans and catches exceptions, so callers get whatever rows were read before a failure.
 */
package com.welrirel.fitopia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrirel.fitopia.bean.MusicBean;
import com.welrirel.fitopia.sports.bean.SportRecordBean;
import com.welrirel.fitopia.user.bean.AreaBean;

import java.util.ArrayList;

public class DBCountry {

	private DBHelper dbHelper = null;
	private static DBCountry instance;
	private SQLiteDatabase db = null;
	public Context mcontext;

	private DBCountry(Context context) {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
		mcontext = context;
	}

	/**
	 * Synchronizing on the class makes the check and the creation atomic; the first caller's
	 * context is the one kept, and later contexts are ignored.
	 */
	public static DBCountry getInstance(Context context) {
		synchronized (DBCountry.class) {
			if (null == instance) {
				instance = new DBCountry(context);
			}
			return instance;
		}
	}

	/**
	 * Returns null, not an empty list, when no row has the given parentId, so callers must
	 * null-check the result.
	 */
	public ArrayList<AreaBean> getFromDBCountry(String _id) {
		ArrayList<AreaBean> mCountryBean = new ArrayList<AreaBean>();
		try {
			Cursor cursor = db.query("country", new String[]{"id", "name"},
					"parentId = ?", new String[]{_id}, null, null, null);
			while (cursor.moveToNext()) {
				AreaBean rct = new AreaBean();
				rct.setId(cursor.getString(0));
				rct.setName(cursor.getString(1));
				mCountryBean.add(rct);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (mCountryBean.isEmpty()) {
			return null;
		}
		return mCountryBean;
	}

	public ArrayList<MusicBean> getMusicList(String trainname) {
		ArrayList<MusicBean> mCountryBean = new ArrayList<MusicBean>();
		try {
			// Tags in trainname are stored wrapped in commas, so wrapping the argument the same
			// way matches whole tags only: "HIIT" becomes "%,HIIT,%" and hits three seeded rows,
			// while "HI" matches none.
			Cursor cursor = db.query("musicList", new String[]{"musicName",
					"filename"}, "trainname like ?",
					new String[]{"%," + trainname + ",%"}, null, null, null);
			while (cursor.moveToNext()) {
				MusicBean rct = new MusicBean();
				rct.setName(cursor.getString(0));
				rct.setPath(cursor.getString(1));
				mCountryBean.add(rct);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mCountryBean;
	}

	public ArrayList<SportRecordBean> getSportList() {
		ArrayList<SportRecordBean> mSportBean = new ArrayList<SportRecordBean>();
		try {
			Cursor cursor = db.query("sportRecord", new String[]{"id",
					"sportname", "calorine", "min", "max", "defaultValue",
					"imgList", "imgdetail"}, null, null, null, null, null);
			while (cursor.moveToNext()) {
				SportRecordBean srb = new SportRecordBean();

				srb.setId(cursor.getString(0));
				srb.setSportname(cursor.getString(1));
				srb.setCalorine(cursor.getString(2));
				srb.setMin(cursor.getString(3));
				srb.setMax(cursor.getString(4));
				srb.setDefaultValue(cursor.getString(5));
				srb.setImgList(cursor.getString(6));
				srb.setImgDetail(cursor.getString(7));
				mSportBean.add(srb);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mSportBean;
	}

	/**
	 * The singleton keeps this closed handle, so any query made afterwards fails inside its try
	 * block.
	 */
	public void dbClose() {
		db.close();
	}
}
