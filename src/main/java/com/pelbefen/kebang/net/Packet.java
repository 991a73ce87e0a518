/*
 * Wraps outgoing text with its bytes in the platform default charset and a per-instance id from
 * AtomicIntegerUtil.
 */
package com.pelbefen.kebang.net;

public class Packet {
	private int id;
	private byte[] data;
	private String msg;

	public Packet() {
		id = AtomicIntegerUtil.getIncrementID();
	}

	public int getId() {
		return id;
	}

	public void pack(String txt) {
		msg = txt;
		data = txt.getBytes();
	}

	public byte[] getPacket() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
