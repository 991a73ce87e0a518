/*
 * Shows the control panel for one tracked device, received as the "gpsvo" extra. Each tap on a row
 * either sends a command packet over the shared socket or opens a screen that collects more
 * parameters. initView binds the views, hides rows according to the device model and restores four
 * checkboxes from flags held on the application object. initEvents then attaches one click
 * listener and one checked-change listener to them. Each send creates a fresh Handler that reads
 * the JSON reply under the command's own key and then shows an alert, broadcasts a cancel notice,
 * or turns a box back. The checkedNotFail flag lets a rejected toggle be undone without sending
 * the opposite command.
 */
package com.pelbefen.kebang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.activity.kz.CsbjActivity;
import com.pelbefen.kebang.activity.kz.DzzlActivity;
import com.pelbefen.kebang.activity.kz.QqtxActivity;
import com.pelbefen.kebang.activity.kz.SzsqActivity;
import com.pelbefen.kebang.activity.kz.YwbjActivity;
import com.pelbefen.kebang.activity.kz.ZdlxdwActivity;
import com.pelbefen.kebang.activity.kz.ZjdwActivity;
import com.pelbefen.kebang.carsh.CrashApplication;
import com.pelbefen.kebang.requset.GpsKzRequest;
import com.pelbefen.kebang.vo.AlarmCodeVO;
import com.pelbefen.kebang.vo.ConsoleChildVO;

public class GpsKzActivity extends BaseActivity {
	/**
	 * Each call of sendSocketButtonControlData replaces this with a new handler that captures that
	 * call's command name, so replies are matched only against the most recent button command.
	 */
	private Handler buttonControlDataHandler;
	/**
	 * Replaced on every checkbox-style send, including the cancel and upload commands that have no
	 * box; each new handler checks replies under its own command name.
	 */
	private Handler checkBoxControlDataHandler;
	/**
	 * Row containers whose visibility initView sets from the device model; the text views and
	 * checkboxes inside them are bound separately.
	 */
	private RelativeLayout ydkzrel, bfrel, sgprsrel, ycqdrel, qqtxrel,
			tzbjrel, vibrationrel;
	/**
	 * Holds the four toggle flags (ydkz, bfcf, savegprs, zdbj), which outlive this screen and seed
	 * the checkboxes on each entry; the listeners and the Fail branches keep them in step with the
	 * boxes.
	 */
	private CrashApplication application;
	private TextView zdlxdw, zjdw, qxdw, csbj, ywbj, qxywbj, tzbj, dzzl, qxdzzl,
			ycqd, qqtx, szsq, gps_kz_activity_scsj,
			gps_kz_activity_cancelscsj;
	private CheckBox ydzz, bf, sgprs, vibrationCheckBox;
	/**
	 * Device record whose IMEI goes into every command packet and whose model chooses the visible
	 * rows; it is also passed to every child screen and back to GpsInfoActivity.
	 */
	private ConsoleChildVO vo;
	/**
	 * Not read here beyond being passed back to GpsInfoActivity by the top-left button.
	 */
	private AlarmCodeVO alarmCodeVO;
	/**
	 * Set once in initView; a null model from the device becomes "Track".
	 */
	private String model;

	// 上传数据
	private EditText scsjedit1;
	private ImageButton scsj_send;
	/**
	 * Upload-data panel holding the edit box and send button; its visibility is flipped by taps on
	 * gps_kz_activity_scsj.
	 */
	private RelativeLayout scsjlayout;

	@Override
	public void initView() {
		application = (CrashApplication) getApplication();
		// A failure while reading the extra is only printed and leaves alarmCodeVO null, which
		// onClickTopLeftBtn then forwards as it is.
		try {
			alarmCodeVO = (AlarmCodeVO) getIntent().getSerializableExtra(
					"alarmCodeVO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gps_kz_activity, R.string.toptitle_gpskz);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);

		zdlxdw = (TextView) findViewById(R.id.gps_kz_activity_zdlxdw);
		zjdw = (TextView) findViewById(R.id.gps_kz_activity_zjdw);
		qxdw = (TextView) findViewById(R.id.gps_kz_activity_qxdw);
		csbj = (TextView) findViewById(R.id.gps_kz_activity_csbj);
		ywbj = (TextView) findViewById(R.id.gps_kz_activity_ywbj);
		qxywbj = (TextView) findViewById(R.id.gps_kz_activity_qxywbj);
		dzzl = (TextView) findViewById(R.id.gps_kz_activity_dzzl);
		qxdzzl = (TextView) findViewById(R.id.gps_kz_activity_qxdzzl);
		ydzz = (CheckBox) findViewById(R.id.gps_kz_activity_ydzz);
		bf = (CheckBox) findViewById(R.id.gps_kz_activity_bf);
		sgprs = (CheckBox) findViewById(R.id.gps_kz_activity_sgprs);
		ycqd = (TextView) findViewById(R.id.gps_kz_activity_ycqd);
		qqtx = (TextView) findViewById(R.id.gps_kz_activity_qqtx);
		szsq = (TextView) findViewById(R.id.gps_kz_activity_szsq);
		tzbj = (TextView) findViewById(R.id.gps_kz_activity_tzbj);
		vibrationCheckBox = (CheckBox) findViewById(R.id.gps_kz_activity_vibration_checkbox);

		ydkzrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_ydkzrel);
		bfrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_bfrel);
		sgprsrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_sgprsrel);
		ycqdrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_ycqdrel);
		qqtxrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_qqtxrel);
		tzbjrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_tzbjrel);
		vibrationrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_vibrationrel);

		model = vo.getModel();
		// The "Track" fallback matches neither named model, so it takes the default branch below.
		if (model == null) {
			model = "Track";
		}
		// Example: "107" hides the vibration and stop-alarm rows; "OBDII" hides those plus the
		// engine, remote-start and image rows; any other value, including "Track", hides only the
		// remote-start and image rows.
		if (model.equals("107")) {
			vibrationrel.setVisibility(View.GONE);
			tzbjrel.setVisibility(View.GONE);
		} else if (model.equals("OBDII")) {
			ydkzrel.setVisibility(View.GONE);
			ycqdrel.setVisibility(View.GONE);
			qqtxrel.setVisibility(View.GONE);
			vibrationrel.setVisibility(View.GONE);
			tzbjrel.setVisibility(View.GONE);
		} else {
			ycqdrel.setVisibility(View.GONE);
			qqtxrel.setVisibility(View.GONE);
		}
		// 上传数据
		gps_kz_activity_scsj = (TextView) findViewById(R.id.gps_kz_activity_scsj);
		gps_kz_activity_cancelscsj = (TextView) findViewById(R.id.gps_kz_activity_cancelscsj);
		scsjlayout = (RelativeLayout) findViewById(R.id.scsjlayout);
		scsjedit1 = (EditText) findViewById(R.id.scsjedit1);
		scsj_send = (ImageButton) findViewById(R.id.scsj_send);
		// The boxes reflect the application flags, not a query to the device. Listeners are
		// attached only in initEvents, so these calls send commands only if initEvents has already
		// run.
		ydzz.setChecked(application.isYdkz());
		bf.setChecked(application.isBfcf());
		sgprs.setChecked(application.isSavegprs());
		vibrationCheckBox.setChecked(application.isZdbj());

	}

	@Override
	public void initDate() {

	}

	@Override
	public void initEvents() {
		// Every clickable view shares one listener, which tells them apart by view identity.
		zdlxdw.setOnClickListener(mOnClickListener);
		zjdw.setOnClickListener(mOnClickListener);
		qxdw.setOnClickListener(mOnClickListener);
		csbj.setOnClickListener(mOnClickListener);
		ywbj.setOnClickListener(mOnClickListener);
		qxywbj.setOnClickListener(mOnClickListener);
		dzzl.setOnClickListener(mOnClickListener);
		qxdzzl.setOnClickListener(mOnClickListener);
		// The four toggles share one listener that picks the command pair from the box and the new
		// state.
		ydzz.setOnCheckedChangeListener(mOnCheckedChangeListener);
		bf.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sgprs.setOnCheckedChangeListener(mOnCheckedChangeListener);
		vibrationCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ycqd.setOnClickListener(mOnClickListener);
		qqtx.setOnClickListener(mOnClickListener);
		szsq.setOnClickListener(mOnClickListener);
		tzbj.setOnClickListener(mOnClickListener);

		// 上传数据
		gps_kz_activity_cancelscsj.setOnClickListener(mOnClickListener);
		scsj_send.setOnClickListener(mOnClickListener);
		gps_kz_activity_scsj.setOnClickListener(mOnClickListener);

	}

	@Override
	public void onClickTopLeftBtn() {
		// Opens GpsInfoActivity again with both objects; this screen is not finished here.
		Intent i = new Intent(mContext, GpsInfoActivity.class);
		i.putExtra("gpsvo", vo);
		i.putExtra("alarmCodeVO", alarmCodeVO);
		mContext.startActivity(i);
	}

	@Override
	public void onClickTopRightBtn() {

	}

	/**
	 * While false, the next checked-change event on any of the four boxes sends nothing and only
	 * sets this back to true. The reply handler clears it just before turning a box back, so that
	 * programmatic change does not fire the opposite command.
	 */
	private boolean checkedNotFail = true;
	/**
	 * True while the upload panel is showing; each tap on gps_kz_activity_scsj flips both the flag
	 * and the panel.
	 */
	private boolean scsjCanSend = false;

	/**
	 * 
	 * 功能描述：按钮事件
	 * 
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// The intent always carries the device, but only the branches that open a child screen
			// use it.
			Intent intent = new Intent();
			intent.putExtra("gpsvo", vo);
			if (view.equals(zdlxdw)) {
				intent.setClass(mContext, ZdlxdwActivity.class);
				mContext.startActivity(intent);
			} else if (view.equals(zjdw)) {
				intent.setClass(mContext, ZjdwActivity.class);
				mContext.startActivity(intent);
			} else if (view.equals(qxdw)) {
				// Cancel commands go through the checkbox sender although no box is involved. Its
				// reply handler has OK cases for them, and its Fail fallback re-arms
				// checkedNotFail.
				sendSocketCheckBoxControlData(
						"CancelTrack",
						GpsKzRequest.cancelTrack(vo.getIMEI()));
			} else if (view.equals(csbj)) {
				intent.setClass(mContext, CsbjActivity.class);
				mContext.startActivity(intent);
			} else if (view.equals(ywbj)) {
				intent.setClass(mContext, YwbjActivity.class);
				mContext.startActivity(intent);
			} else if (view.equals(qxywbj)) {
				sendSocketCheckBoxControlData(
						"CancelMove",
						GpsKzRequest.cancelMove(vo.getIMEI()));
			} else if (view.equals(dzzl)) {
				intent.setClass(mContext, DzzlActivity.class);
				mContext.startActivity(intent);
			} else if (view.equals(qxdzzl)) {
				sendSocketCheckBoxControlData(
						"CancelStockade",
						GpsKzRequest.cancelStockade(vo.getIMEI()));
			} else if (view.equals(ycqd)) {
				sendSocketCheckBoxControlData(
						"RemoteStart",
						GpsKzRequest.remoteStart(vo.getIMEI()));
			} else if (view.equals(qqtx)) {
				sendSocketCheckBoxControlData(
						"RequestImage",
						GpsKzRequest.requsetImage(vo.getIMEI()));
			} else if (view.equals(szsq)) {
				intent.setClass(mContext, SzsqActivity.class);
				mContext.startActivity(intent);
			} else if (view.equals(tzbj)) {
				// Stop-alarm is the only command routed through the button sender, whose handler
				// never touches checkedNotFail.
				sendSocketButtonControlData(
						"StopAlarm",
						GpsKzRequest.stopAlarm(vo.getIMEI()));
			} else if (view.equals(gps_kz_activity_scsj)) {
				if (scsjCanSend) {
					scsjlayout.setVisibility(View.GONE);
					scsjCanSend = false;
				} else {
					scsjlayout.setVisibility(View.VISIBLE);
					scsjCanSend = true;
				}
			} else if (view.equals(scsj_send)) {
				// The edit text is read at tap time and sent as typed, with no check for empty
				// input.
				sendSocketCheckBoxControlData(
						"UploadData",
						GpsKzRequest.uploadData(vo.getIMEI(), scsjedit1.getText()
								.toString()));
			} else if (view.equals(gps_kz_activity_cancelscsj)) {
				sendSocketCheckBoxControlData(
						"CancelUpload",
						GpsKzRequest.cancelUpload(vo.getIMEI()));
			}
		}
	};

	/**
	 * Each box maps to a pair of commands, one for checked and one for unchecked. The application
	 * flag is updated before the reply comes back, and only a Fail reply restores the box (and the
	 * flag) through the rollback flag.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The checked direction sends the "on" command of each pair; the else branch below
			// sends the matching "off" command.
			if (isChecked) {
				if (buttonView.equals(ydzz)) {
					// Example: a StopEngine Fail reply calls ydzz.setChecked(true). That lands
					// here with the flag false, so instead of sending RestartEngine the flag is
					// simply re-armed.
					if (checkedNotFail) {
						// This branch sends first and sets the flag second, while the other three
						// set the flag first. Both steps happen within the same call, so the order
						// does not change what the reply handler sees.
						sendSocketCheckBoxControlData(
								"RestartEngine",
								GpsKzRequest.restartEngine(vo.getIMEI()));
						application.setYdkz(true);
					} else {
						checkedNotFail = true;

					}

				} else if (buttonView.equals(bf)) {
					if (checkedNotFail) {
						application.setBfcf(true);
						sendSocketCheckBoxControlData(
								"StartARM",
								GpsKzRequest.startARM(vo.getIMEI()));
					} else {
						checkedNotFail = true;
					}

				} else if (buttonView.equals(sgprs)) {
					if (checkedNotFail) {
						application.setSavegprs(true);
						sendSocketCheckBoxControlData(
								"SaveGPRS",
								GpsKzRequest.saveGPRS(vo.getIMEI()));
					} else {
						checkedNotFail = true;
					}

				} else if (buttonView.equals(vibrationCheckBox)) {
					if (checkedNotFail) {
						application.setZdbj(true);
						sendSocketCheckBoxControlData(
								"Vibration",
								GpsKzRequest.Vibration(vo.getIMEI()));
					} else {
						checkedNotFail = true;
					}

				}

			} else {
				// The unchecked direction mirrors the checked one: the flag is set to false and
				// the "off" command is sent.
				if (buttonView.equals(ydzz)) {
					if (checkedNotFail) {
						application.setYdkz(false);
						sendSocketCheckBoxControlData(
								"StopEngine",
								GpsKzRequest.stopEngine(vo.getIMEI()));
					} else {
						checkedNotFail = true;
					}

				} else if (buttonView.equals(bf)) {
					if (checkedNotFail) {
						application.setBfcf(false);
						sendSocketCheckBoxControlData(
								"StopARM",
								GpsKzRequest.stopARM(vo.getIMEI()));
					} else {
						checkedNotFail = true;
					}

				} else if (buttonView.equals(sgprs)) {
					if (checkedNotFail) {
						application.setSavegprs(false);
						sendSocketCheckBoxControlData(
								"CloseSaveGPRS",
								GpsKzRequest.closeSaveGPRS(vo.getIMEI()));
					} else {
						checkedNotFail = true;
					}

				} else if (buttonView.equals(vibrationCheckBox)) {
					if (checkedNotFail) {
						application.setZdbj(false);
						sendSocketCheckBoxControlData(
								"CancelVibration",
								GpsKzRequest.CancelVibration(vo.getIMEI()));
					} else {
						checkedNotFail = true;
					}

				}

			}

		}
	};

	@Override
	public void iSocketResponse(String responseStr) {

	}

	/**
	 * 
	 * 功能描述：发送checkbox控制指令数据
	 * 
	 */
	private void sendSocketCheckBoxControlData(final String commandType,
			String socketPacketStr) {
		// The handler captures commandType through the final parameter, and only msg.what 1 is
		// treated as carrying a reply.
		checkBoxControlDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					JsonObject jsonparerStr;

					String backMsgStr = msg.getData().getString(
							"TCPSocketHandlerBackFlag");

					// A null or empty reply returns before the flag is re-armed, so a pending
					// rollback stays pending.
					if (backMsgStr == null || backMsgStr.equals("")) {
						return;
					}
					try {
						// The flag is re-armed before parsing, so any reply clears a rollback that
						// was still pending. Only the Fail branches that turn a box back set it
						// back to false.
						checkedNotFail = true;
						// Branches are tested in order and at most one runs: OK for commandType,
						// Fail for commandType, then the fixed keys RemoteStart1-3 and
						// StopEngine2, and finally an "Image" value.
						jsonparerStr = jsonparer.parse(backMsgStr)
								.getAsJsonObject();
						if (jsonparerStr.get(commandType) != null
								&& jsonparerStr.get(commandType).getAsString()
										.trim().equals("OK")) {
							Log.i("mc8", "commandType:" + commandType);
							// CompoundButton calls its listener only when the state actually
							// changes. After a normal OK the box is already in that state, so
							// setChecked fires nothing and the application flag stays as the
							// listener set it.
							if (commandType.equals("StopEngine")) {
								ydzz.setChecked(false);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(getResources().getString(
												R.string.gpskz_ydzz_dycg)));

							} else if (commandType
									.equals("CancelUpload")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("cancel upload the data successfully"));

							} else if (commandType
									.equals("UploadData")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("upload data is successfully"));
							} else if (commandType
									.equals("RestartEngine")) {
								ydzz.setChecked(true);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(getResources().getString(
												R.string.gpskz_ydzz_fycg)));
							} else if (commandType
									.equals("CancelMove")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("Canceled moving alarm successfully"));
								// Tells other receivers, keyed by the device IMEI, that the moving
								// alarm is cleared; the action strings must match those receivers'
								// filters.
								Intent intent_cancleywbj = new Intent(
										"cancleywbj");
								Log.i("mc8", vo.getIMEI());
								Log.i("mc8", "cancleywbj");
								intent_cancleywbj.putExtra("imei", vo.getIMEI());
								sendBroadcast(intent_cancleywbj);
							} else if (commandType
									.equals("CancelTrack")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(getResources().getString(
												R.string.gpskz_qxdw_cg)));
							} else if (commandType
									.equals("CancelStockade")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("geo fence had been clear"));
								Intent intent_cancledzzl = new Intent(
										"cancledzzl");
								intent_cancledzzl.putExtra("imei", vo.getIMEI());
								sendBroadcast(intent_cancledzzl);
							} else if (commandType
									.equals("RequestImage")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(getResources().getString(
												R.string.gpskz_qqtx_cg)));
							} else if (commandType
									.equals("StartARM")) {
								bf.setChecked(true);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("arm successfully"));
							} else if (commandType
									.equals("StopARM")) {
								bf.setChecked(false);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("disarm successfully"));
								// A successful disarm also clears both the fence and the moving
								// alarm, so both cancel broadcasts go out, just as after
								// StopAlarm.
								Intent intent_cancledzzl = new Intent(
										"cancledzzl");
								intent_cancledzzl.putExtra("imei", vo.getIMEI());
								sendBroadcast(intent_cancledzzl);

								Intent intent_cancleywbj = new Intent(
										"cancleywbj");
								intent_cancleywbj.putExtra("imei", vo.getIMEI());
								sendBroadcast(intent_cancleywbj);
							} else if (commandType
									.equals("SaveGPRS")) {
								sgprs.setChecked(true);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("save the gprs mode setting is successfully"));
							} else if (commandType
									.equals("CloseSaveGPRS")) {
								sgprs.setChecked(false);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("Turn-off Save GPRS mode."));
							} else if (commandType
									.equals("Vibration")) {
								vibrationCheckBox.setChecked(true);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("Open the vibration alarm success"));

							} else if (commandType
									.equals("CancelVibration")) {
								vibrationCheckBox.setChecked(false);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("Close the vibration alarm success"));

							}
						} else if (jsonparerStr.get(commandType) != null
								&& jsonparerStr.get(commandType).getAsString()
										.trim().equals("Fail")) {
							// The flag is cleared before setChecked, so the listener call that
							// follows consumes it instead of sending the reverse command. The
							// application flag is restored to its value before the tap.
							checkedNotFail = false;
							if (commandType.equals("StopEngine")) {
								ydzz.setChecked(true);
								application.setYdkz(true);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(R.string.gpskz_ydzz, 0));

							} else if (commandType
									.equals("RestartEngine")) {
								ydzz.setChecked(false);
								application.setYdkz(false);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(R.string.gpskz_ydzz, 0));
							} else if (commandType
									.equals("StartARM")) {
								bf.setChecked(false);
								application.setBfcf(false);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(R.string.gpskz_bf_bf, 0));
							} else if (commandType.equals("StopARM")) {
								// Example: the user unchecks bf, which sets bfcf to false and
								// sends StopARM. A {"StopARM":"Fail"} reply clears the flag and
								// rechecks bf. The listener sees the cleared flag and only re-arms
								// it, and bfcf is set back to true here.
								bf.setChecked(true);
								application.setBfcf(true);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(R.string.gpskz_bf_cf, 0));
							} else if (commandType
									.equals("SaveGPRS")) {
								sgprs.setChecked(false);
								application.setSavegprs(false);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(R.string.gpskz_sgprs, 0));
							} else if (commandType
									.equals("CloseSaveGPRS")) {
								sgprs.setChecked(true);
								application.setSavegprs(true);
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent(R.string.gpskz_sgprs_gb, 0));
							} else {
								// No box to turn back (vibration, buttons): the flag is re-armed
								// so the next tap still sends.
								checkedNotFail = true;
							}
						} else if (jsonparerStr.get("RemoteStart1") != null
								&& jsonparerStr.get("RemoteStart1")
										.getAsString().trim().equals("OK")) {
							// 遥控启动
							mContext.sendBroadcast(mAlertIntentUtils
									.getIntent("Remote start engine successfully"));

						} else if (jsonparerStr.get("RemoteStart2") != null
								&& jsonparerStr.get("RemoteStart2")
										.getAsString().trim().equals("OK")) {
							// 遥控关闭
							mContext.sendBroadcast(mAlertIntentUtils
									.getIntent("Turn off car remotely succeed"));


						} else if (jsonparerStr.get("RemoteStart3") != null
								&& jsonparerStr.get("RemoteStart3")
										.getAsString().trim().equals("OK")) {
							// 不在预约时间，无法遥控关闭车辆
							mContext.sendBroadcast(mAlertIntentUtils
									.getIntent("No appointment remotely"));

						} else if (jsonparerStr.get("StopEngine2") != null
								&& jsonparerStr.get("StopEngine2")
										.getAsString().trim().equals("OK")) {
							// StopEngine2 is looked up whatever command was sent, and only after
							// the commandType OK and Fail checks have missed.
							ydzz.setChecked(false);
							mContext.sendBroadcast(mAlertIntentUtils
									.getIntent(getResources().getString(
											R.string.gpskz_ydzz_dycg2)));

						} else if (jsonparerStr.get("StopEngine2") != null
								&& jsonparerStr.get("StopEngine2")
										.getAsString().trim().equals("Fail")) {
							// Cleared so that the following setChecked(true), if it changes the
							// box, is consumed by the listener rather than sending RestartEngine.
							checkedNotFail = false;
							ydzz.setChecked(true);
							mContext.sendBroadcast(mAlertIntentUtils
									.getIntent(R.string.gpskz_ydzz, 0));

						} else if (jsonparerStr.get(commandType) != null
								&& jsonparerStr.get(commandType).getAsString()
										.trim().equals("Image")) {
							// Reached only when the value under commandType is "Image";
							// QqtxActivity receives that trimmed value under "imgURL".
							Intent intent = new Intent(mContext,
									QqtxActivity.class);
							intent.putExtra("imgURL", jsonparerStr
									.get(commandType).getAsString().trim());
							startActivity(intent);
						}
					} catch (JsonSyntaxException e) {
						// Only JSON syntax errors are caught; the reply is printed and otherwise
						// ignored.
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
		// mSocketPacket is shared: pack fills it with this command's text, then sendSocketData
		// sends it along with the handler just created.
		mSocketPacket.pack(socketPacketStr);
		sendSocketData(mSocketPacket, checkBoxControlDataHandler);
	}

	/**
	 * 
	 * 功能描述：发送button控制指令数据
	 * 
	 */
	private void sendSocketButtonControlData(final String commandType,
			String socketPacketStr) {
		// Unlike the checkbox handler, this one has no Fail branch and never touches
		// checkedNotFail; any reply other than OK under commandType is ignored.
		buttonControlDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					JsonObject jsonparerStr;

					String backMsgStr = msg.getData().getString(
							"TCPSocketHandlerBackFlag");

					if (backMsgStr == null || backMsgStr.equals("")) {
						return;
					}
					try {
						jsonparerStr = jsonparer.parse(backMsgStr)
								.getAsJsonObject();
						if (jsonparerStr.get(commandType) != null
								&& jsonparerStr.get(commandType).getAsString()
										.trim().equals("OK")) {
							Log.i("mc8", "commandType:" + commandType);
							// The CancelUpload and UploadData alerts repeat those of the checkbox
							// handler.
							if (commandType.equals("CancelUpload")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("cancel upload the data successfully"));
							} else if (commandType
									.equals("UploadData")) {
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("upload data is successfully"));
							} else if (commandType
									.equals("StopAlarm")) {
								// Stopping the alarm also broadcasts both cancel notices with the
								// IMEI, the same pair a successful StopARM sends.
								mContext.sendBroadcast(mAlertIntentUtils
										.getIntent("stop alarm ok"));

								Intent intent_cancledzzl = new Intent(
										"cancledzzl");
								intent_cancledzzl.putExtra("imei", vo.getIMEI());
								sendBroadcast(intent_cancledzzl);

								Intent intent_cancleywbj = new Intent(
										"cancleywbj");
								intent_cancleywbj.putExtra("imei", vo.getIMEI());
								sendBroadcast(intent_cancleywbj);
							}
						}
					} catch (Exception e) {
						// This catch covers any exception, not only JSON syntax errors; the reply
						// is printed and dropped.
						e.printStackTrace();
					}
					break;
				default:

					break;
				}
			}
		};

		// Uses the same shared packet as the checkbox sender, filled with this command's text
		// before sending.
		mSocketPacket.pack(socketPacketStr);
		sendSocketData(mSocketPacket, buttonControlDataHandler);
	}

}
