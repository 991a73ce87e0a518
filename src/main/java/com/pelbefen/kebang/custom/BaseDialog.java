/*
 * Base class for the app's custom dialogs. onCreate calls initView, initData and initEvents in
 * that order, so subclasses find their views before attaching listeners. sendSocketData registers
 * backHandler with TCPSocketService and then posts the packet text to sendHandler as message 1.
 * Replies return to backHandler as message 1, and each non-empty reply goes to the subclass's
 * iSocketResponse.
 */
package com.pelbefen.kebang.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.net.Packet;
import com.pelbefen.kebang.net.TCPSocketService;
import com.pelbefen.kebang.util.DebugUtil;

/**
 * 
 * 自定义对话框的基类
 */
public abstract class BaseDialog extends Dialog {

	public Context mContext;
	public LoadingDialog mLoadingDialog;
	public Packet mSocketPacket = new Packet();
	public Gson mGson = new Gson();
	public JsonParser jsonparer=new JsonParser();
	/**
	 * Set in onCreate, so it is null until the dialog has been created.
	 */
	public BaseDialog mDialog;
	
	public BaseDialog(Context context) {
		super(context,R.style.LoadingDialog);
		mContext = context;
		// Touching outside does not close the dialog, so subclasses control dismissal through
		// their own buttons.
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = this;
		// A new loading dialog is made on each onCreate, before initView, so subclass listeners
		// can show it.
		mLoadingDialog = new LoadingDialog(mContext);//初始化加载等待的对话框
		initView();
		initData();
		initEvents();
	}
	
	//自定义方法------------------ system and socket ------------
	
	/**
	 * 设置页面布局
	 * @param loadLayoutResID
	 */
	public void setLoadView(int loadLayoutResID){
		setContentView(loadLayoutResID);
	}
	
	/**
	 * 封装的向服务器发送指令的方法
	 */
	public void sendSocketData(Packet mSocketPacket){
		// The reply handler is registered before the request is posted, so an early reply has
		// somewhere to go.
		TCPSocketService.setBackHandler(backHandler);
		Message msg =new Message();
		// What value 1 and the "TCPSocketHandlerSendFlag" key are what the service's send handler
		// reads.
		msg.what=1;
		Bundle b = new Bundle();
		b.putString("TCPSocketHandlerSendFlag", mSocketPacket.getMsg());
		msg.setData(b);
		TCPSocketService.sendHandler.sendMessage(msg);
	}
	
	/*************************************************************************************************************************************************************************
	 * 
	 * 抽象方法
	 * 
	 ************************************************************************************************************************************************************************/
	
	/**
	 * 初始化视图
	 */
	public abstract void initView();
	/**
	 * 初始化数据
	 */
	public abstract void initData();
	/**
	 * 初始化事件
	 */
	public abstract void initEvents();
	/**
	 * 处理socket返回的数据
	 */
	public abstract void iSocketResponse(String responseStr);
	
	//------------------------------------------------------------
	//自定义handler
	public Handler backHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 数据的返回
			case 1:
				String backMsgStr=msg.getData().getString("TCPSocketHandlerBackFlag");
				DebugUtil.i("BaseDialog", "接收到的backMsgStr="+backMsgStr);
				// Null and empty replies are dropped without notice, so a subclass waiting on them
				// keeps its loading dialog shown.
				if(backMsgStr!=null){//data为返回的字符串
					if(backMsgStr.equals("")){//如果返回空字符串
					}else{//如果返回数据正常
						iSocketResponse(backMsgStr);
					}
				}
				break;
		
			default:
				break;
			}
		};
	};
}
