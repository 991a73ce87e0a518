/*
 * Follows the same loading pattern as DataAsyncTask but returns a single result of type T, and
 * FillingData may itself throw. Any exception, from loading or from filling, is posted to the
 * parent handler as what 0 with the exception as obj. The dialog is dismissed on both paths.
 * startAutoClose and stop add a timer thread that dismisses the dialog after three seconds through
 * dismissLoadingHandler.
 */
package com.pelbefen.kebang.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelbefen.kebang.custom.LoadingDialog;

/*异步向后台取数据的类*/
public abstract class DataAsyncTaskObj<T> extends AsyncTask<String, Void, T>{

	private Context context;
	private LoadingDialog loadingDialog;
	private boolean loadingStatus = true;//是否显示加载框
	private Handler handler;
	protected abstract void initDataView();
	protected abstract void initDataEvent();
	protected abstract T getDataList(String... cmds) throws Exception;
	protected abstract void FillingData(T obj) throws Exception;
	private boolean autoClose = false; 
	private Thread autoColseThread;
	
	public DataAsyncTaskObj(Context con){
		this.context = con;
	}
	
	public DataAsyncTaskObj(Context con, Handler parentHandler){
		this.context = con;
		this.handler = parentHandler;
	}
	
	public DataAsyncTaskObj(Context con, boolean status){
		this.context = con;
		this.loadingStatus = status;
	}
	
	@Override
	protected void onPreExecute() {
		loadingDialog = new LoadingDialog(context);
		
		if(loadingStatus){
			try{ loadingDialog.show(); } catch(Exception e){ e.printStackTrace();};
			if(autoClose){
				// Cancels any earlier timer before starting a new one.
				stop();
				startAutoClose();
			}
		}
		
		initDataView();
		initDataEvent();
	}
	

	@Override
	protected T doInBackground(String... cmds) {
		T list = null;
		try {
			list = getDataList(cmds);
		} catch (Exception e) {
			if(handler != null){
				handler.sendMessage(handler.obtainMessage(0, e));
			}
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(T obj) {
		try {
			FillingData(obj);
			loadingDialog.dismiss();
		} catch (Exception e) {
			if(handler != null){
				handler.sendMessage(handler.obtainMessage(0, e));
			}
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}
	
	public void dismissLoading()
	{
		loadingDialog.dismiss();
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this task. The task must
	 * therefore be created on a Looper thread such as the main thread, and dismissals then run
	 * there.
	 */
	public Handler dismissLoadingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    dismissLoading();
		}
	};

	public void startAutoClose(){
		autoColseThread = new Thread(new AutoCloseLoading());
		autoColseThread.start();
	}
	public synchronized void stop(){
		if (null != autoColseThread) {
			// Interrupting wakes the timer early, and its catch block then posts a dismissal at
			// once instead of after the full delay.
			autoColseThread.interrupt();
		}
			
		autoColseThread = null;
		// notifyAll needs the monitor, which the synchronized modifier provides.
		notifyAll();	
	}
	private class AutoCloseLoading implements Runnable{
		@Override
		public void run()
		{
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				dismissLoadingHandler.sendEmptyMessage(0);
			}
			dismissLoadingHandler.sendEmptyMessage(0);
							
		}
	};
}
