package com.pelbefen.kebang.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * TCP link to the tracking server, run on its own thread. Connects once, reports connect, data and
 * disconnect to a TCPSocketCallback from that thread until the link ends or disconnect() is called,
 * and sends queued bytes from a writer thread so write() never blocks its caller.
 */
public class TCPSocketConnect implements Runnable {

	private static final int CONNECT_TIMEOUT = 10000;

	private final TCPSocketCallback mCallback;
	/** Bytes waiting to be sent; kept until the connection is up. */
	private final LinkedBlockingQueue<byte[]> mSendQueue = new LinkedBlockingQueue<byte[]>();
	/**
	 * A closed Socket cannot connect again, so each connection needs a new TCPSocketConnect.
	 */
	private final Socket mSocket = new Socket();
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
		Thread writer = null;
		try {
			// setAddress must be called before run(); this blocks for up to 10 seconds.
			mSocket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT);
			// The writer starts only after connecting, so data written earlier waits in the queue.
			writer = startWriter();
			mCallback.tcp_connected();
			InputStream in = mSocket.getInputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				// buf is reused by the next read, so the callback gets its own copy; a packet may
				// arrive split over several calls or merged with the next one.
				mCallback.tcp_receive(Arrays.copyOf(buf, n));
			}
		} catch (IOException e) {
			// unreachable, link lost or closed by disconnect()
		} finally {
			// Closing before the interrupt stops both loops, also when connecting failed.
			disconnect();
			if (writer != null) {
				writer.interrupt();
			}
		}
		// A RuntimeException from a callback skips this call.
		mCallback.tcp_disconnect();
	}

	/**
	 * Queues data for sending; returns at once.
	 */
	public void write(byte[] data) {
		if (data != null) {
			// The queue has no bound, so offer always succeeds; data still queued when the link
			// ends is never sent.
			mSendQueue.offer(data);
		}
	}

	/**
	 * Closes the socket, which lets run() return.
	 */
	public void disconnect() {
		try {
			// Closing makes a blocked read in run() throw, so this works from any thread and may
			// be called more than once.
			mSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private Thread startWriter() throws IOException {
		final OutputStream out = mSocket.getOutputStream();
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
					// An interrupt only ends the loop while it waits in take().
					disconnect();// ends the read loop as well
				}
			}
		}, "TCPSocketConnect-writer");
		// As a daemon, the writer never keeps the process alive.
		writer.setDaemon(true);
		writer.start();
		return writer;
	}
}
