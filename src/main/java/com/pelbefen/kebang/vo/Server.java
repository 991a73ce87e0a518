package com.pelbefen.kebang.vo;

/**
 * One entry of the downloaded server list ({"servername":"Local","serverip":"127.0.0.1","port":"9002"}).
 */
public class Server {
	private String servername;
	private String serverip;
	/**
	 * Kept as text, as in "9002", so it must be parsed before use as a number.
	 */
	private String port;

	public String getServername() {
		return servername;
	}

	public String getServerip() {
		return serverip;
	}

	public String getPort() {
		return port;
	}
}
