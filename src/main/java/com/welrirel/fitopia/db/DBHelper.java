/*
 * Creates and versions the local database file. onCreate builds the musicList and sportRecord
 * tables and fills them with fixed seed rows. onUpgrade runs when DB_VERSION exceeds the version
 * stored on the device; it drops both tables and reruns onCreate. SQLiteOpenHelper calls these
 * hooks lazily, the first time a readable or writable database is requested.
 */
package com.welrirel.fitopia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "country.db3";
	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which is how
	 * changed seed rows reach devices that already have the file.
	 */
	private static final int DB_VERSION = 8;


	private static DBHelper mInstance = null;

	private Context mContext;

	/**
	 * Keeps one helper built on the application context, so the helper holds no activity.
	 */
	public static DBHelper getInstance(Context ctx) {

		if (mInstance == null) {
			mInstance = new DBHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuffer sb = new StringBuffer("");
		sb.append("CREATE TABLE IF NOT EXISTS musicList (")
				.append("musicname varchar(20), trainname varchar(50), filename varchar(20))");


		// Each table is created and seeded in its own transaction. If any statement throws, that
		// table and its rows roll back together, and the exception leaves onCreate before the next
		// table is touched.
		db.beginTransaction();
		try {
			db.execSQL(sb.toString());

			// These inserts list no columns, so values must stay in the declared order musicname,
			// trainname, filename. The trainname tags carry a comma at both ends because
			// DBCountry.getMusicList searches for ",tag,".
			db.execSQL("insert into musicList values('Take Control',',肌肉训练,','Muscle01v2')");
			db.execSQL("insert into musicList values('Self Destruction',',肌肉训练,','Muscle02')");
			db.execSQL("insert into musicList values('Eternal Island',',瑜伽,工间操,拉伸,普拉提,','Yoga01')");
			db.execSQL("insert into musicList values('Flaming',',HIIT,双人健身,','HIIT01')");
			db.execSQL("insert into musicList values('Party of Your Own',',肌肉训练,体能训练,HIIT,','House')");
			db.execSQL("insert into musicList values('Lost in the Flow',',HIIT,双人健身,','Trance')");


			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		sb = new StringBuffer("");
		sb.append("CREATE TABLE IF NOT EXISTS sportRecord (")
				.append("id integer PRIMARY KEY AUTOINCREMENT,sportname varchar(20), calorine varchar(50), min varchar(20), max varchar(20), defaultValue varchar(20),imglist varchar(50),imgdetail varchar(50))")
				.append(";");

		db.beginTransaction();
		try {
			db.execSQL(sb.toString());
			// Ids are given explicitly as 1 to 15, so AUTOINCREMENT only applies to later inserts,
			// which start at 16. The min, max and defaultValue columns hold text ('1', '300',
			// '30') and are read back as strings.
			db.execSQL("insert into sportRecord values(1,'爬楼梯','278','1','300','30','training_record_climb_stairs','training_record_climb_stairs')");
			db.execSQL("insert into sportRecord values(2,'游 泳','464','1','300','30','training_record_swimming','training_record_swimming')");
			db.execSQL("insert into sportRecord values(3,'羽毛球','209','1','300','30','training_record_badminton','training_record_badminton')");
			db.execSQL("insert into sportRecord values(4,'乒乓球','186','1','300','30','training_record_table_tennis','training_record_table_tennis')");
			db.execSQL("insert into sportRecord values(5,'爬 山','348','1','300','30','training_record_climbing_mountain','training_record_climbing_mountain')");
			db.execSQL("insert into sportRecord values(6,'网 球','325','1','300','30','training_record_tennis','training_record_tennis')");
			db.execSQL("insert into sportRecord values(7,'足 球','325','1','300','30','training_record_football','training_record_football')");
			db.execSQL("insert into sportRecord values(8,'篮 球','278','1','300','30','training_record_basketball','training_record_basketball')");
			db.execSQL("insert into sportRecord values(9,'排 球','256','1','300','30','training_record_volleyball','training_record_volleyball')");
			db.execSQL("insert into sportRecord values(10,'保龄球','139','1','300','30','training_record_bowling_ball','training_record_bowling_ball')");
			db.execSQL("insert into sportRecord values(11,'滑 雪','278','1','300','30','training_record_ski','training_record_ski')");
			db.execSQL("insert into sportRecord values(12,'高尔夫','209','1','300','30','training_record_golf','training_record_golf')");
			db.execSQL("insert into sportRecord values(13,'肌肉训练','300','1','300','30','training_record_muscle','training_record_muscle')");
			db.execSQL("insert into sportRecord values(14,'跳 绳','650','1','300','30','training_record_ropeskipping','training_record_ropeskipping')");
			db.execSQL("insert into sportRecord values(15,'做家务','260','1','300','30','training_record_houseduties','training_record_houseduties')");

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 采用删除表的方式更新数据库，表的内容将丢失
		try {

            // Both sportRecord and musicList are dropped and rebuilt from the seed rows.
            db.execSQL("drop table if exists sportRecord");
            db.execSQL("drop table if exists musicList");
            // Rebuilding through onCreate means a successful upgrade leaves the same schema and
            // rows as a fresh install; any error here is caught and dropped.
            onCreate(db);

		} catch (Exception e) {
		}
	}
}
