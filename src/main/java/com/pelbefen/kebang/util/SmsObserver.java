/*
 * Watches the SMS content provider and, on each change, scans the inbox for replies from every
 * device stored in the LitePal GpsInfo table. It classifies the newest reply not yet handled and
 * posts it to the handler. Replies are looked up by sender, first with the number prefixed by
 * "+86" and then by the bare number. CrashApplication keeps the last handled inbox _id, one for
 * operation replies and one for position replies, so each message is dispatched once and only
 * higher ids qualify. Handler what codes are 0 for lowercased position or alarm text ending in
 * "tel:" plus the number, 1 for "name;tel;body" command replies, and 2 for "body;tel" result
 * replies.
 */
package com.pelbefen.kebang.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelbefen.kebang.carsh.CrashApplication;
import com.pelbefen.kebang.db.GpsInfo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsObserver extends ContentObserver {

	/**
	 * Only received messages are queried, never sent ones.
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private Context mContext;
	private List<GpsInfo> list;
	private GpsInfo gpsInfo;
	private Handler handler;
	private AlertIntentUtils mAlertIntentUtils;
	/**
	 * Scratch values shared by both scan methods and overwritten on each cursor row.
	 */
	private String address, body;
	private long id;
	private CrashApplication application;
	/**
	 * Holds the number of the last device scanned by onChange; getSmsInfoFromPhone queries with
	 * it, so it searches for an empty number until onChange has run at least once.
	 */
	private String tel;

	/**
	 * The handler both schedules onChange and receives the classified messages. The application
	 * context must be a CrashApplication or the cast throws.
	 */
	public SmsObserver(Context context, Handler mHandler) {
		super(mHandler);
		mContext = context;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
		handler = mHandler;
		application = (CrashApplication) mContext.getApplicationContext();
		tel = "";
	}

	/**
	 * Reloads all devices on every change. For each one it uses tel2 when isUseCard2 is "2" and
	 * otherwise tel1, so a null isUseCard2 throws. Because tel is reassigned on each pass, it ends
	 * up holding the last device's number.
	 */
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		list = DataSupport.findAll(GpsInfo.class);
		int len = list.size();
		for (int i = 0; i < len; i++) {
			GpsInfo gpsInfo_result = list.get(i);
			String tel_result;
			if (gpsInfo_result.getIsUseCard2().equals("2")) {
				tel_result = gpsInfo_result.getTel2();
			} else {
				tel_result = gpsInfo_result.getTel1();
			}
			Log.i("mc12", "tel_result:" + tel_result);
			tel = tel_result;
			Log.i("mc12","application.getSmsOperationId():"+application.getSmsOperationId());
			getOperationResult(tel_result, gpsInfo_result.getGpsName());
		}
	}

	/**
	 * Looks only for position replies from the number in tel, dispatches at most one newest
	 * qualifying message, and advances the stored position id.
	 */
	public void getSmsInfoFromPhone() {
		ContentResolver cr = mContext.getContentResolver();
		String where = " address = ?";
		// Rows come back newest first, so the first row that passes the checks is the newest
		// unhandled message.
		Cursor cur = cr.query(SMS_INBOX, null, where, new String[] { "+86" + tel }, "date desc");
		// A null cursor is only logged; nothing is dispatched.
		if (null == cur && null == cur) {
			Log.i("mc12", "null");
		} else {
			// On a fresh cursor, moveToNext succeeds only if at least one row exists; moveToFirst
			// then puts the loop on the newest row.
			if (cur.moveToNext()) {
				cur.moveToFirst();
				for (int i = 0; i < cur.getCount(); i++) {
					body = cur.getString(cur.getColumnIndex("body"));
					address = cur.getString(cur.getColumnIndex("address"));
					Log.i("mc12", body);
					String newidString = cur.getString(cur.getColumnIndex("_id"));
					String idString = application.getSmsPositionId();
					// With no stored id, the baseline is this row's id minus one, so the row
					// passes the "greater than" test: _id "57" gives baseline "56". This baseline
					// is not saved here. A non-numeric _id throws NumberFormatException.
					if(idString==null){
						idString = (Integer.parseInt(newidString)-1)+"";
					}
					Log.i("mc9", "newidString:"+newidString);
					Log.i("mc9", "oldidString:"+idString);
					// Accepts only text containing both "lat" and "lon" but not "last", and with
					// an id strictly greater than the stored one.
					if (!body.contains("last") && ((body.contains("lat") && body
							.contains("lon")))
							&& !(newidString.equals(idString))
							&& (Integer.parseInt(newidString)>Integer.parseInt(idString))) {
						String citedTitlesString = body + address;
						String result = exChange(citedTitlesString.trim());
						Message message = Message.obtain();
						message.obj = result + "tel:" + tel;
						message.what = 0;
						handler.sendMessage(message);
						// Recording the id makes later calls skip this message and every older
						// one.
						application.setSmsPositionId(newidString);
						break;
					} else {
						cur.moveToNext();
					}
				}
			}else {
				where = " address = ?";
				// Falls back to the bare number when nothing matched the "+86" form.
				cur = cr.query(SMS_INBOX, null, where, new String[] { tel }, "date desc");
				if (cur.moveToNext()) {
					cur.moveToFirst();
					for (int i = 0; i < cur.getCount(); i++) {
						body = cur.getString(cur.getColumnIndex("body"));
						address = cur.getString(cur.getColumnIndex("address"));
						String newidString = cur.getString(cur.getColumnIndex("_id"));
						String idString = application.getSmsPositionId();
						if(idString==null){
							idString = (Integer.parseInt(newidString)-1)+"";
						}
						Log.i("mc9", "newidString:"+newidString);
						Log.i("mc9", "oldidString:"+idString);
						if (!body.contains("last") && ((body.contains("lat") && body
								.contains("lon")))
								&& !(newidString.equals(idString))
								&& (Integer.parseInt(newidString)>Integer.parseInt(idString))) {
							String citedTitlesString = body + address;
							String result = exChange(citedTitlesString.trim());
							Message message = Message.obtain();
							message.obj = result + "tel:" + tel;
							message.what = 0;
							handler.sendMessage(message);
							application.setSmsPositionId(newidString);
							break;
						} else {
							cur.moveToNext();
						}
					}
				}
			}
			cur.close();
		}
	}

	/**
	 * Dispatches at most one reply from the given number, checking each row in this order: a
	 * "result" reply, then a command or status reply, then a position or alarm reply. The stored
	 * operation id is advanced on every dispatch except the "result" case.
	 */
	public void getOperationResult(String telstrString, String name) {
		ContentResolver cr = mContext.getContentResolver();
		String where = " address = ?";
		Cursor cur = cr.query(SMS_INBOX, null, where, new String[] { "+86" + telstrString }, "date desc");
		if (null == cur && null == cur) {
			Log.i("mc12", "null");
		} else {
			if (cur.moveToNext()) {
				cur.moveToFirst();
				for (int i = 0; i < cur.getCount(); i++) {
					body = cur.getString(cur.getColumnIndex("body"));
					address = cur.getString(cur.getColumnIndex("address"));
					String newidString = cur.getString(cur.getColumnIndex("_id"));
					String idString = application.getSmsOperationId();
					// Unlike the position scan, the baseline is saved here, so later rows and
					// later calls compare against it.
					if(idString==null){
						idString = (Integer.parseInt(newidString)-1)+"";
						application.setSmsOperationId(idString);
					}
					// Any row containing "result" is posted as what 2 without an id comparison and
					// ends the scan, so it wins over every older row.
					if(body.contains("result")){
						Message message = Message.obtain();
						message.obj = body+";"+telstrString;
						message.what = 2;
						handler.sendMessage(message);
						break;
					}else if (((body.contains("GPRS") && body.contains("GPS")
							&& body.contains("GSM") && body.contains("IP") && body.contains("APN"))
							|((!body.contains("lat") && !body.contains("lon") && !isAlarm(body))
									|body.contains("VR")
									|body.contains("no gps signal")
									|body.contains("acc on")
									|body.contains("acc off")
									|body.contains("ACC on")
									|body.contains("ACC off")
									|body.contains("nooil ok")
									|body.contains("admin ok")
									|body.contains("noadmin ok")
									|body.contains("set oil")
									|body.contains("accident off ok")
									|body.contains("GSM Sig")
									|body.contains("TEMP")
									|body.contains("VR:")|body.contains("deep shock")
									|body.contains("accident on ok")
									|body.contains("work notify"))
									) && !(newidString.equals(idString))
							&& (Integer.parseInt(newidString)>Integer.parseInt(idString))) {
						// The id is stored before posting so that a second onChange arriving
						// quickly does not dispatch the same row again.
						application.setSmsOperationId(newidString);
						String citedTitlesString = name+";"+telstrString+";"+body;
						Message message = Message.obtain();
						message.obj = citedTitlesString;
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else if (((body.contains("lat") && body.contains("lon"))||isAlarm(body))
							&& !body.contains("no gps signal") && !(newidString.equals(idString))
							&& (Integer.parseInt(newidString)>Integer.parseInt(idString))&& !body.contains("VR") ) {
						application.setSmsOperationId(newidString);
						String citedTitlesString = body + address;
						String result = exChange(citedTitlesString.trim());
						Message message = Message.obtain();
						message.obj = result + "tel:" + telstrString;
						message.what = 0;
						handler.sendMessage(message);
						break;
					} else {
						cur.moveToNext();
					}
				}
			}else {
				where = " address = ?";
				cur = cr.query(SMS_INBOX, null, where, new String[] { telstrString }, "date desc");
				if (cur.moveToNext()) {
					cur.moveToFirst();
					for (int i = 0; i < cur.getCount(); i++) {
						body = cur.getString(cur.getColumnIndex("body"));
						address = cur.getString(cur.getColumnIndex("address"));
						String newidString = cur.getString(cur.getColumnIndex("_id"));
						String idString = application.getSmsOperationId();
						if(idString==null){
							// With no stored id in the bare-number path, the saved baseline is
							// this row's id minus one, but the comparison uses the row's own id.
							// The equality test then rejects this row for what 0 and 1 on this
							// pass, and it qualifies on the next call.
							idString = (Integer.parseInt(newidString)-1)+"";
							application.setSmsOperationId(idString);
							idString = newidString;
						}
						if(body.contains("result")){
							Message message = Message.obtain();
							message.obj = body+";"+telstrString;
							message.what = 2;
							handler.sendMessage(message);
							break;
						}else if (((body.contains("GPRS") && body.contains("GPS")
								&& body.contains("GSM") && body.contains("IP") && body.contains("APN"))
								| ((!body.contains("lat") && !body.contains("lon") && !isAlarm(body))
										|body.contains("VR")
										|body.contains("no gps signal")
										|body.contains("acc on")
										|body.contains("acc off")
										|body.contains("ACC on")
										|body.contains("ACC off")
										|body.contains("nooil ok")
										|body.contains("admin ok")
										|body.contains("noadmin ok")
										|body.contains("GSM Sig")
										|body.contains("set oil")
										|body.contains("TEMP")
										|body.contains("VR:")
										|body.contains("accident off ok")
										|body.contains("accident on ok")
										|body.contains("deep shock")
										|body.contains("work notify"))
									) && !(newidString.equals(idString))
								&& (Integer.parseInt(newidString)>Integer.parseInt(idString))) {
							application.setSmsOperationId(newidString);
							String citedTitlesString = name+";"+telstrString+";"+body;
							Message message = Message.obtain();
							message.obj = citedTitlesString;
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else if ((body.contains("lat") && body.contains("lon") || isAlarm(body))
								&& !(newidString.equals(idString))
								&& (Integer.parseInt(newidString)>Integer.parseInt(idString)) && !body.contains("VR")
								&& !body.contains("no gps signal")) {
							application.setSmsOperationId(newidString);
							String citedTitlesString = body + address;
							String result = exChange(citedTitlesString.trim());
							Message message = Message.obtain();
							message.obj = result + "tel:" + telstrString;
							message.what = 0;
							handler.sendMessage(message);
							break;
						} else {
							cur.moveToNext();
						}
					}
				}
			}
			cur.close();
		}
	}

	/**
	 * Case-sensitive substring test for alarm keywords. "oil" also matches "nooil ok" and "set
	 * oil". "accident" counts unless the text is an "accident on ok" or "accident off ok"
	 * acknowledgement.
	 */
	private boolean isAlarm(String alarm_code) {
		if (alarm_code.contains("low battery!")
				|| alarm_code.contains("stockade!")
				|| alarm_code.contains("move!")
				|| alarm_code.contains("speed!")
				|| alarm_code.contains("help me!")
				|| alarm_code.contains("Power alarm!")
				|| alarm_code.contains("Door alarm!")
				|| alarm_code.contains("sensor alarm!")
				|| alarm_code.contains("ACC alarm!")
				|| alarm_code.contains("no gps!")
				|| alarm_code.contains("Foot alarm!")
				|| alarm_code.contains("Bonnet alarm!") || alarm_code.contains("oil")
				|| alarm_code.contains("in!") || alarm_code.contains("out!")
				|| (alarm_code.contains("accident")&&!alarm_code.contains("accident on ok")&&!alarm_code.contains("accident off ok"))
				|| alarm_code.contains("Temperature")
				|| alarm_code.contains("T:")
				|| alarm_code.contains("DTC")
				|| alarm_code.contains("service!")
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lowercases each character that Character.isUpperCase reports, leaving the rest unchanged;
	 * "Lat:22 LON" becomes "lat:22 lon", and null gives an empty string.
	 */
	public static String exChange(String str) {
		StringBuffer sb = new StringBuffer();
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

}
