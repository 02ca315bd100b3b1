/*
 * Copies a bundled SQLite file from the app's assets into its database directory the first time
 * the class is built. It then reads a region table from that file through an open helper whose
 * onCreate and onUpgrade do nothing, so the schema and rows come only from the copied file. Each
 * query opens a readable database, fills the one shared areas list, closes the cursor and the
 * database, and returns that same list. A later query therefore overwrites the contents of a list
 * returned earlier.
 */
package com.fenmenix.gameBao.area;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenmenix.gameBao.bean.Area;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AreaDatabase {

	public static final String DB_NAME = "area"; //保存的数据库文件名 
	public static final String TABLE_REGION = "region_qx"; //表名  

	private SQLiteDatabase db;
	public AreaOpenHelper helper; //继承SQLiteOpenHelper的类
	private Context context; //上下文
	/**
	 * Shared by all three queries: each clears and refills this one list and returns it, so a
	 * caller that keeps a result should copy it before the next query.
	 */
	private List<Area> areas = new ArrayList<Area>(); //地址数据  

	//构造函数  
	public AreaDatabase(Context context) {
		this.context = context;
		// The copy runs before the helper is made so the helper's first open finds the copied
		// file; a failed copy throws IllegalStateException out of the constructor.
		copyDatabaseFromAssets(DB_NAME); //将assets中的area文件复制到/data/data/[package]/databases/下  
		helper = new AreaOpenHelper(context, DB_NAME, null, 1); //创建AreaOpenHelper，之后数据库的操作都通过该对象  
	}

	//从REGION 对应的表中按pid获取下级地址信息  
	public List<Area> queryChildren(String id) {

		// Selects rows whose pid equals id and groups by longcode, so rows sharing a longcode come
		// back as one Area.
		db = helper.getReadableDatabase();//获取可读数据库  

		//得到结果集  
		Cursor cursor = db.query(TABLE_REGION, null, "pid=?", new String[] { id },
				"longcode", null, null);
		
		areas.clear(); //清空areas  

		//遍历结果加入到areas中  
		while (cursor.moveToNext()) {
			// Appending the empty string turns a null longcode into the text "null"; the prefix
			// queries pass the value unchanged.
			Area area = new Area(cursor.getString(cursor.getColumnIndex("longcode")) + "", cursor.getString(cursor.getColumnIndex("name")));
			areas.add(area);
		}

		//关闭结果集  
		if (!cursor.isClosed() && cursor != null) {
			cursor.close();
		}

		// Because the database is closed here, every query reopens it through the helper.
		db.close(); //关闭数据库  

		return areas;
	}

	//从REGION 对应的表中获取longcode为code加两位的地址信息  
	public List<Area> queryByCodePrefix(String code) {

		// The LIKE pattern appends two underscores, each matching exactly one character: code
		// "3201" matches "320102" but neither "3201" nor "32010201"; rows are grouped by longcode.
		db = helper.getReadableDatabase();//获取可读数据库  

		//得到结果集  
		Cursor cursor = db.query(TABLE_REGION, null, "longcode like ?",
				new String[] { code + "__" }, "longcode", null, null);
		
		areas.clear(); //清空areas  

		//遍历结果加入到areas中  
		while (cursor.moveToNext()) {
			Area area = new Area(cursor.getString(cursor.getColumnIndex("longcode")), cursor.getString(cursor.getColumnIndex("name")));
			areas.add(area);
		}

		//关闭结果集  
		if (!cursor.isClosed() && cursor != null) {
			cursor.close();
		}

		db.close(); //关闭数据库  

		return areas;
	}
	
	//从REGION 对应的表中获取longcode为code加两位的地址信息  
	public List<Area> queryByCodePrefixCopy(String code) {

		// Same query and same shared list as queryByCodePrefix.
		db = helper.getReadableDatabase();//获取可读数据库  

		//得到结果集  
		Cursor cursor = db.query(TABLE_REGION, null, "longcode like ?",
				new String[] { code + "__" }, "longcode", null, null);
		
		areas.clear(); //清空areas  

		//遍历结果加入到areas中  
		while (cursor.moveToNext()) {
			Area area = new Area(cursor.getString(cursor.getColumnIndex("longcode")), cursor.getString(cursor.getColumnIndex("name")));
			areas.add(area);
		}

		//关闭结果集  
		if (!cursor.isClosed() && cursor != null) {
			cursor.close();
		}

		db.close(); //关闭数据库  

		return areas;
	}
	// 将assets中的数据库文件，复制到/data/data/[package]/databases/下  
	public void copyDatabaseFromAssets(String dbfile) {

		// Resolves the same path the helper opens under DB_NAME, so any file already there skips
		// the copy.
		File dbFile = context.getDatabasePath(dbfile);//获取数据库文件  

		// The copy happens only once. A failed copy deletes its partial file and throws, so the
		// next start copies again.
		if (!dbFile.exists()) {

			//创建/data/data/[package]/databases下的目录databases  
			File f = new File(dbFile.getParent());
			f.mkdirs();

			OutputStream os = null;
			try {
				dbFile.createNewFile(); //创建数据库文件 
				os = new FileOutputStream(dbFile.getAbsolutePath()); //创建文件输出流   
				InputStream is = context.getAssets().open(dbfile); //打开assets中的数据库文件  

				// 每次读取256*2K的数据  
				byte[] buffer = new byte[1024 * 256 * 2];
				int count;
				while ((count = is.read(buffer)) > 0) { //将数据写入数据库文件  
					os.write(buffer, 0, count);
				}
				os.flush();
				is.close();
			} catch (FileNotFoundException e) {
				// Failures are printed, the empty or truncated file is deleted and the error thrown,
				// so no helper opens it and a later start copies again.
				e.printStackTrace();
				dbFile.delete();
				throw new IllegalStateException(e);
			} catch (IOException e) {
				e.printStackTrace();
				dbFile.delete();
				throw new IllegalStateException(e);
			} finally {
				// Closes the output stream whether the copy succeeded or threw; a failure to close
				// is only printed.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	//AreaOpenHelper类继承SQLiteOpenHelper   
	private static class AreaOpenHelper extends SQLiteOpenHelper {

		public AreaOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Left empty: if the database file were missing, the helper would create an empty database
		 * without the region table.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
}
