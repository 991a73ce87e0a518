/*
 * Keeps string key/value pairs in one private Android preferences file named by SAVE_NAME, which
 * can be written in bulk or one at a time, read, listed and removed. Each method looks up the
 * preferences object from the stored Context again. Writes open an editor, stage their changes and
 * commit them synchronously. The only state is the Context and the file name, so the methods may
 * be called in any order.
 */
package com.pelbefen.kebang.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 系统默认的SharedPreferences保存方式
 * 
 */
public class SystemSharedPreferences {

	private static String SAVE_NAME = "kebang_shared_preferences";
	private Context context;

	public SystemSharedPreferences(Context context) {
		this.context = context;
	}

	/**
	 * 将Map中的参数保存到SharedPreferences
	 * 
	 * @param map
	 */
	public void saveParams(Map map) {
		// A null or empty map returns before the file is opened, so nothing is written.
		if (map == null || map.isEmpty()) {
			return;
		}

		SharedPreferences settings = context.getSharedPreferences(SAVE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		Set set = map.entrySet();

		Iterator it = set.iterator();

		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			// Keys and values are stored through toString(), so an Integer value 5 comes back from
			// getParams as "5"; a null key or value throws NullPointerException before commit, and
			// no staged entry is saved.
			edit.putString(e.getKey().toString(), e.getValue().toString());
		}

		// All entries from the map are written together in this single commit.
		edit.commit();

	}

	/**
	 * 根据key删除相应的参数缓存
	 * 
	 * @param key
	 *            要删除的参数的key
	 */
	public void removeParams(String key) {
		// A null or empty key returns without touching the file.
		if (key == null || "".equals(key))
			return;

		SharedPreferences settings = context.getSharedPreferences(SAVE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();

		edit.remove(key);
		edit.commit();
	}

	/**
	 * 获取所有的参数列表
	 * 
	 * @return 所有参数组成的Map
	 */
	public Map getAllParams() {
		SharedPreferences settings = context.getSharedPreferences(SAVE_NAME,
				Context.MODE_PRIVATE);

		return settings.getAll();
	}

	/**
	 * 获取参数
	 * 
	 * @param key
	 *            key
	 * @return value
	 */
	public String getParams(String key) {
		SharedPreferences settings = context.getSharedPreferences(SAVE_NAME,
				Context.MODE_PRIVATE);

		// A key that is not present yields "" rather than null.
		return settings.getString(key, "");
	}

	/**
	 * 设置参数
	 * 
	 * @param key
	 * @param value
	 */
	public void setParams(String key, String value) {

		SharedPreferences settings = context.getSharedPreferences(SAVE_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		// A null value passed to putString removes the key instead of storing it.
		editor.putString(key, value);

		editor.commit();

	}

}
