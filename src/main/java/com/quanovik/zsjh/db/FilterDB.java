/*
 * Every public method goes through query, which opens its own connection to the file DBManager
 * copies, reads id and title rows, and closes the connection again. Titles go to list 1 for
 * display, and single-entry {title: id} maps go to list 0 in the same order. So a selection at
 * index i maps to entry i of list 0.
 */
package com.quanovik.zsjh.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 筛选面板的数据：各方法返回 key 1 = 名称列表（Spinner 显示），
 * key 0 = 与之同序的 {名称: 编号} 列表。
 */
public class FilterDB {

	/**
	 * 区域（一级商区）
	 */
	public static Map<Integer, List> getArea() {
		return query("SELECT id,title FROM district WHERE f_id='0'", null, null);
	}

	/**
	 * 某区域下的商圈，首项为“不限区域”（编号 0）
	 */
	public static Map<Integer, List> getCircle(String areaId) {
		// Both lists start with the 不限区域 entry, mapped to "0", and the matching rows follow from
		// index 1.
		return query("SELECT id,title FROM district WHERE f_id=?", new String[] { areaId }, "不限区域");
	}

	/**
	 * 一级类别，首项为“不限类别”（编号 0）
	 */
	public static Map<Integer, List> getSort1() {
		return query("SELECT id,title FROM class WHERE f_id='0'", null, "不限类别");
	}

	/**
	 * 某一级类别下的二级类别
	 */
	public static Map<Integer, List> getSort2(String sortId) {
		return query("SELECT id,title FROM class WHERE f_id=?", new String[] { sortId }, null);
	}

	/**
	 * 某组搜索条件（如 "from"、"shop_order"、"coupon_class"）
	 */
	public static Map<Integer, List> getSearchkey(String key) {
		return query("SELECT id,title FROM searchkey WHERE key=?", new String[] { key }, null);
	}

	/**
	 * 查询 id,title 两列；first 不为空时先放入 {first: "0"}
	 */
	private static Map<Integer, List> query(String sql, String[] args, String first) {
		List<String> titles = new ArrayList<String>();
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (first != null) {
			add(titles, data, first, "0");
		}
		// If the file has not been copied yet, openOrCreateDatabase creates an empty one, and the
		// query then fails on the missing table.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_FILE, null);
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			add(titles, data, cursor.getString(1), cursor.getString(0));
		}
		cursor.close();
		db.close();

		Map<Integer, List> result = new HashMap<Integer, List>();
		result.put(1, titles);
		result.put(0, data);
		return result;
	}

	private static void add(List<String> titles, List<Map<String, String>> data, String title, String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(title, id);
		titles.add(title);
		data.add(map);
	}
}
