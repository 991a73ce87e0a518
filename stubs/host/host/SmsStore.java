// Stand-in for the phone's SMS store (the system provider behind content://sms): an in-memory table
// of received messages that the app's inbox queries and its ContentObserver read.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * SMS store stand-in for authority {@code sms}. Every URI under it ({@code content://sms},
 * {@code content://sms/inbox}) reads one inbox table with the columns {@code _id, address, body,
 * date}; selection, arguments and sort order go to SQLite as given. Each insert notifies
 * {@code content://sms}.
 */
public class SmsStore extends ContentProvider {
	private static final Uri SMS = Uri.parse("content://sms");
	private SQLiteDatabase db;
	private long lastDate;

	/** Registers a new store for authority {@code sms} in the running Robolectric application. */
	public static SmsStore install() {
		return Robolectric.setupContentProvider(SmsStore.class, "sms");
	}

	/** Puts a message from {@code from} into the inbox, dated now, and notifies the observers. */
	public Uri receive(String from, String body) {
		ContentValues v = new ContentValues();
		v.put("address", from);
		v.put("body", body);
		return insert(SMS, v);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, date INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query("inbox", projection, selection, args, null, null, sortOrder);
	}

	/** Dates strictly increase, so "date desc" always puts the newest message first. */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues(values);
		if (!v.containsKey("date")) {
			lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
			v.put("date", lastDate);
		}
		long id = db.insert("inbox", null, v);
		getContext().getContentResolver().notifyChange(SMS, null);
		return ContentUris.withAppendedId(SMS, id);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
