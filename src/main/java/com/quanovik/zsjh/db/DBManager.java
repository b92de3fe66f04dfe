/*
 * Copies the bundled raw database to a fixed path on first use and opens it; later runs open the
 * existing file. openDatabase must run before closeDatabase, which calls close on the field that
 * openDatabase sets.
 */
package com.quanovik.zsjh.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quanovik.zsjh.R;

/**
 * 数据库管理：首次启动时把 res/raw/zsjh 复制为本地数据库文件，已有文件时不覆盖。
 */
public class DBManager {

	private static final String TAG = "DBManager";

	private static final String DB_PATH = "/data/data/com.quanovik.zsjh/databases";
	/**
	 * Package-visible so that FilterDB opens the same file.
	 */
	static final String DB_FILE = DB_PATH + "/zsjh.db";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开数据库，文件不存在时先从 raw 资源复制
	 */
	public void openDatabase() {
		// An existing file is never overwritten, so a changed raw resource does not reach a copy
		// that is already installed.
		if (!new File(DB_FILE).exists()) {
			new File(DB_PATH).mkdirs();
			try {
				InputStream is = context.getResources().openRawResource(R.raw.zsjh);
				FileOutputStream fos = new FileOutputStream(DB_FILE);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				Log.e(TAG, "copy database failed", e);
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(DB_FILE, null);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		database.close();
	}
}
