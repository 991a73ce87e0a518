package com.pelbefen.kebang.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * TCP link to the tracking server, run on its own thread. Reports connect, data and disconnect to
 * a TCPSocketCallback from that thread, reconnects after a pause until disconnect() is called,
 * and sends queued bytes from a writer thread so write() never blocks its caller.
 */
public class TCPSocketConnect implements Runnable {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int RETRY_DELAY = 5000;

	private final TCPSocketCallback mCallback;
	/** Bytes waiting to be sent; kept until a connection is up. */
	private final LinkedBlockingQueue<byte[]> mSendQueue = new LinkedBlockingQueue<byte[]>();
	private final Object mLock = new Object();
	private volatile boolean mRunning = true;
	private volatile Socket mSocket;
	private String mIp;
	private int mPort;

	public TCPSocketConnect(TCPSocketCallback callback) {
		mCallback = callback;
	}

	public void setAddress(String ip, int port) {
		mIp = ip;
		mPort = port;
	}

	@Override
	public void run() {
		while (mRunning) {
			Socket socket = new Socket();
			mSocket = socket;
			Thread writer = null;
			boolean connected = false;
			try {
				if (!mRunning) {
					break;
				}
				socket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
				connected = true;
				writer = startWriter(socket);
				mCallback.tcp_connected();
				InputStream in = socket.getInputStream();
				byte[] buf = new byte[4096];
				int n;
				while (mRunning && (n = in.read(buf)) != -1) {
					mCallback.tcp_receive(Arrays.copyOf(buf, n));
				}
			} catch (IOException | IllegalArgumentException e) {
				// unreachable/bad address or link lost; retried below unless disconnect() closed it
				if (mRunning) {
					e.printStackTrace();
				}
			} finally {
				close(socket);
				if (writer != null) {
					writer.interrupt();
				}
			}
			if (connected) {
				mCallback.tcp_disconnect();
			}
			synchronized (mLock) {
				if (mRunning) {
					try {
						mLock.wait(RETRY_DELAY);
					} catch (InterruptedException e) {
						mRunning = false;
					}
				}
			}
		}
	}

	/**
	 * Queues data for sending; returns at once. Ignored after disconnect().
	 */
	public void write(byte[] data) {
		if (data != null && mRunning) {
			mSendQueue.offer(data);
		}
	}

	/**
	 * Stops reconnecting, closes the socket and lets run() return.
	 */
	public void disconnect() {
		mRunning = false;
		close(mSocket);
		synchronized (mLock) {
			mLock.notifyAll();
		}
	}

	private Thread startWriter(final Socket socket) throws IOException {
		final OutputStream out = socket.getOutputStream();
		Thread writer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						byte[] data = mSendQueue.take();
						out.write(data);
						out.flush();
					}
				} catch (InterruptedException e) {
					// link closed
				} catch (IOException e) {
					close(socket);// ends the read loop as well
				}
			}
		}, "TCPSocketConnect-writer");
		writer.setDaemon(true);
		writer.start();
		return writer;
	}

	private static void close(Socket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
