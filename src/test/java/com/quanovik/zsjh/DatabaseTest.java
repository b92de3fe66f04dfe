package com.quanovik.zsjh;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.quanovik.zsjh.db.DBManager;
import com.quanovik.zsjh.db.FilterDB;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The database file's rules: copied only when missing; the filter lists' labels and ids in step. */
public class DatabaseTest extends AppTest {

	/** A missing file (and folder) is copied from the app's empty database; an existing file is kept as it is. */
	@Test
	public void copiesOnlyWhenTheFileIsMissing() {
		// The files go first, because File.delete does nothing on a folder that is not empty.
		File[] files = DATABASE.getParentFile().listFiles();
		for (int i = 0; files != null && i < files.length; i++) files[i].delete();
		DATABASE.getParentFile().delete();
		// The database file and its folder are created from the app's bundled database.
		open();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE.getPath(), null, 0);
		// If the second open copied the file again, this row would be gone and the count would be
		// 0.
		db.execSQL("INSERT INTO city (title,city_id,in_city) VALUES ('成都','1','1')");
		db.close();

		open();
		db = SQLiteDatabase.openDatabase(DATABASE.getPath(), null, 0);
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "city"));
		db.close();
	}

	/** Each lookup's labels and {label: id} maps are parallel; only the first category level starts unrestricted. */
	@Test
	public void filterListsKeepLabelsAndIdsInStep() {
		open();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE.getPath(), null, 0);
		// f_id 0 marks a top-level row. Other rows point at their parent's id.
		for (String[] c : new String[][] {{"1", "美食", "0"}, {"11", "火锅", "1"}, {"12", "中餐", "1"}, {"2", "购物", "0"}}) {
			db.execSQL("INSERT INTO class (id,title,f_id) VALUES (?,?,?)", c);
		}
		for (String[] d : new String[][] {{"501", "锦江区", "0"}, {"5011", "春熙路", "501"}, {"502", "青羊区", "0"}}) {
			db.execSQL("INSERT INTO district (id,title,f_id) VALUES (?,?,?)", d);
		}
		db.execSQL("INSERT INTO searchkey (id,title,key) VALUES ('4','评分最高','shop_order'),('0','不限距离','from')");
		db.close();

		// Only the first category level gets the 不限类别:0 entry, and the second level does not.
		assertEquals(Arrays.asList("不限类别:0", "美食:1", "购物:2"), pairs(FilterDB.getSort1()));
		assertEquals(Arrays.asList("火锅:11", "中餐:12"), pairs(FilterDB.getSort2("1")));
		// Areas have no "unrestricted" entry, but circles start with 不限区域:0.
		assertEquals(Arrays.asList("锦江区:501", "青羊区:502"), pairs(FilterDB.getArea()));
		assertEquals(Arrays.asList("不限区域:0", "春熙路:5011"), pairs(FilterDB.getCircle("501")));
		assertEquals(Arrays.asList("评分最高:4"), pairs(FilterDB.getSearchkey("shop_order")));
	}

	private static void open() {
		DBManager manager = new DBManager(RuntimeEnvironment.getApplication());
		manager.openDatabase();
		manager.closeDatabase();
	}

	/** Each label with the id its map at the same position gives for it, as the spinners read them. */
	@SuppressWarnings("unchecked")
	private static List<String> pairs(Map<Integer, List> lookup) {
		// Key 1 holds the labels and key 0 the {label: id} maps, at matching positions.
		List<String> labels = lookup.get(1);
		List<Map<String, String>> ids = lookup.get(0);
		assertEquals(labels.size(), ids.size());
		List<String> pairs = new ArrayList<String>();
		// Each map is looked up by its own label, so a shifted list gives null and the test fails.
		for (int i = 0; i < labels.size(); i++) pairs.add(labels.get(i) + ":" + ids.get(i).get(labels.get(i)));
		return pairs;
	}
}
