/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (the LitePal library is not served by any
 * registry). Models are stored in Android's SQLite: one database file, one table per model class
 * (named after the class), one column per non-static, non-transient field, "id" as the key.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Base class of stored models, with the static queries and the instance save/update the app uses.
 */
public class DataSupport {
	private static SQLiteDatabase db;
	private static Context dbContext;
	private static final Set<Class<?>> tables = new HashSet<>();

	/** conditions[0] is the SQL condition, the rest are its "?" arguments. */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	/** The row with this id, or null. */
	public static <T> T find(Class<T> modelClass, long id) {
		List<T> list = query(modelClass, "id = ?", new String[] {Long.toString(id)}, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The row with the lowest id, or null. */
	public static <T> T findFirst(Class<T> modelClass) {
		List<T> list = query(modelClass, null, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every row, in id order, as a mutable list. */
	public static <T> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, null, null, null);
	}

	/** Deletes the rows matching conditions (all rows when none are given); returns how many. */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		ClusterQuery q = new ClusterQuery(conditions);
		return db(modelClass).delete(table(modelClass), q.selection, q.args);
	}

	/** Deletes the row with this id; returns how many rows were deleted. */
	public static int delete(Class<?> modelClass, long id) {
		return db(modelClass).delete(table(modelClass), "id = ?", new String[] {Long.toString(id)});
	}

	/**
	 * Stores this model. A model whose id is set is stored under that id, replacing any row there;
	 * otherwise it gets a new id, written back into its id field.
	 */
	public boolean save() {
		Class<?> c = getClass();
		ContentValues values = new ContentValues();
		Field idField = null;
		for (Field f : fields(c)) {
			if (isId(f)) {
				idField = f;
			} else {
				put(values, f.getName(), get(f, this));
			}
		}
		long id = idField == null ? 0 : ((Number) get(idField, this)).longValue();
		if (id > 0) {
			values.put("id", id);
		}
		long row = db(c).insertWithOnConflict(table(c), "id", values, SQLiteDatabase.CONFLICT_REPLACE);
		if (row == -1) {
			return false;
		}
		if (idField != null && id <= 0) {
			set(idField, this, row);
		}
		return true;
	}

	/**
	 * Writes into row id only the fields whose value differs from a new instance of the class;
	 * returns the number of rows changed.
	 */
	public int update(long id) {
		Class<?> c = getClass();
		Object blank = newInstance(c);
		ContentValues values = new ContentValues();
		for (Field f : fields(c)) {
			Object value = get(f, this);
			if (!isId(f) && !Objects.equals(value, get(f, blank))) {
				put(values, f.getName(), value);
			}
		}
		if (values.size() == 0) {
			return 0;
		}
		return db(c).update(table(c), values, "id = ?", new String[] {Long.toString(id)});
	}

	static <T> List<T> query(Class<T> c, String selection, String[] args, String limit) {
		List<Field> fields = fields(c);
		String[] columns = new String[fields.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = fields.get(i).getName();
		}
		List<T> list = new ArrayList<>();
		Cursor cursor = db(c).query(table(c), columns, selection, args, null, null, "id", limit);
		try {
			while (cursor.moveToNext()) {
				T model = newInstance(c);
				for (int i = 0; i < columns.length; i++) {
					if (!cursor.isNull(i)) {
						set(fields.get(i), model, read(cursor, i, fields.get(i).getType()));
					}
				}
				list.add(model);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The database of the current application, with the table of c created if missing. */
	private static synchronized SQLiteDatabase db(Class<?> c) {
		Context context = LitePalApplication.getContext();
		if (db == null || !db.isOpen() || context != dbContext) {
			if (db != null && db.isOpen()) {
				db.close();
			}
			// The file name is fixed and tables are only created, never altered, so a field added
			// later gets no column. LitePal takes the name and version from litepal.xml and
			// upgrades tables.
			db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
			dbContext = context;
			tables.clear();
		}
		if (!tables.contains(c)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c))
					.append(" (id INTEGER PRIMARY KEY");
			for (Field f : fields(c)) {
				if (!isId(f)) {
					sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
				}
			}
			db.execSQL(sql.append(')').toString());
			tables.add(c);
		}
		return db;
	}

	private static String table(Class<?> c) {
		return c.getSimpleName().toLowerCase();
	}

	/** Stored fields of c and its superclasses up to DataSupport, made accessible. */
	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<>();
		for (; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static boolean isId(Field f) {
		return f.getName().equalsIgnoreCase("id");
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		return "INTEGER";
	}

	/**
	 * Every value that is not a String is cast to Number and stored as a long. So a boolean field
	 * throws ClassCastException, and a double loses its fraction. LitePal maps these types.
	 */
	private static void put(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof String) {
			values.put(key, (String) value);
		} else {
			values.put(key, ((Number) value).longValue());
		}
	}

	private static Object read(Cursor cursor, int i, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		}
		// Only String and long or Long fields can be read back; any other type throws here.
		throw new IllegalArgumentException("unsupported field type " + type);
	}

	private static <T> T newInstance(Class<T> c) {
		try {
			java.lang.reflect.Constructor<T> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object get(Field f, Object target) {
		try {
			return f.get(target);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object target, Object value) {
		try {
			f.set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
