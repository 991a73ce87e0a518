/*
 * Receiver for TCP events: connection, disconnection and raw received bytes, plus three int event
 * codes.
 */
package com.pelbefen.kebang.net;

public interface TCPSocketCallback {
	public static final int TCP_DISCONNECTED = 0;
	public static final int TCP_CONNECTED = 1;
	public static final int TCP_DATA = 2;

	public void tcp_connected();

	public void tcp_disconnect();

	public void tcp_receive(byte[] buff);
}
