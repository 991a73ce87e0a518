/*
 * Overlay view that shows a looping loading animation and hides itself after three seconds.
 * showLoading makes it visible, cancels any pending timer through stop and starts a new timer
 * thread. When the timer finishes, it posts to dismissLoadingHandler, so dismissLoading runs in
 * that Handler and not on the timer thread. Repeated calls therefore restart the delay.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbefen.GoogleEN.kebang.R;

public class LoadingView extends LinearLayout {
	private LoadingView mLoadingView;
	private ImageView loadingImgV;
	private AnimationDrawable animationDrawable;
	private Thread autoColseThread;
	
	public LoadingView(Context context) {
		super(context);
	}

	/**
	 * Builds the view hidden, with its frame animation already running; later calls only change
	 * visibility.
	 */
	public LoadingView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mLoadingView = this;
		mLoadingView.setVisibility(GONE);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loading_view, this);

		loadingImgV = (ImageView) findViewById(R.id.loading_view_img);
		loadingImgV.setImageResource(R.drawable.loading);
		animationDrawable = (AnimationDrawable) loadingImgV.getDrawable();
		animationDrawable.start();
	}


	public void showLoading() {
		mLoadingView.setVisibility(VISIBLE);
		mLoadingView.setFocusable(true);
		mLoadingView.setFocusableInTouchMode(false);
		// Example: calls at 0 s and 2 s interrupt the first timer, so the view hides at 5 s, not
		// at 3 s.
		stop();
		startAutoClose();
	}

	public void dismissLoading() {
		mLoadingView.setVisibility(GONE);
	}
	
	public void startAutoClose() {
		AutoCloseLoading autoCloseLoading = new AutoCloseLoading();
		autoColseThread = new Thread(autoCloseLoading);
		autoColseThread.start();
	}
	
	public synchronized void stop() {
		if (autoColseThread != null) {
			autoColseThread.interrupt();
		}
		autoColseThread = null;
		notifyAll();
	}

	// hides the loading view after a fixed delay
	private class AutoCloseLoading implements Runnable {
		@Override
		public void run() {
			try {
				// When the sleep is interrupted, the timer was cancelled and nothing is posted.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			dismissLoadingHandler.sendEmptyMessage(0);
		}
	}
	
	public Handler dismissLoadingHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissLoading();
		}
	};

}
