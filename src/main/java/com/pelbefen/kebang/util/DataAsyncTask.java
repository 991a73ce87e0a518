/*
 * Runs a subclass's data load on a background thread behind a loading dialog. onPreExecute shows
 * the dialog when loadingStatus is true, then calls initDataView and initDataEvent. getDataList
 * runs in the background. FillingData receives the result on the UI thread, and the dialog is
 * dismissed afterwards.
 */
package com.pelbefen.kebang.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.pelbefen.kebang.custom.LoadingDialog;

import java.util.ArrayList;

/*异步向后台取数据的类*/
public abstract class DataAsyncTask<T> extends AsyncTask<String, Void, ArrayList<T>>{

	protected abstract void initDataView();
	protected abstract void initDataEvent();
	protected abstract ArrayList<T> getDataList(String... cmds) throws Exception;
	protected abstract void FillingData(ArrayList<T> obj);
	private Context context;
	private LoadingDialog loadingDialog;
	private boolean loadingStatus = true;//是否显示加载框
	private Handler handler;
	
	public DataAsyncTask(Context con){
		this.context = con;
	}
	
	public DataAsyncTask(Context con, Handler parentHandler){
		this.context = con;
		this.handler = parentHandler;
	}
	
	public DataAsyncTask(Context con, boolean status){
		this.context = con;
		this.loadingStatus = status;
	}
	
	@Override
	protected void onPreExecute() {
		// Created even when not shown, so onPostExecute always has a dialog to dismiss.
		loadingDialog = new LoadingDialog(context);
		
		if(loadingStatus){
			try{ loadingDialog.show(); } catch(Exception e){ e.printStackTrace();};
		}
		
		initDataView();
		initDataEvent();
	}

	@Override
	protected ArrayList<T> doInBackground(String... cmds) {
		ArrayList<T> list = null;
		try {
			list = getDataList(cmds);
		} catch (Exception e) {
			if(handler != null){
				// On failure the parent handler receives what 0 with the exception as obj, and
				// FillingData still runs with a null list.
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
	protected void onPostExecute(ArrayList<T> obj) {
		FillingData(obj);
		loadingDialog.dismiss();
	}
	
}
