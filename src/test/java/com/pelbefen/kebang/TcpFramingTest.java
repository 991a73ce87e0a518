package com.pelbefen.kebang;

import com.pelbefen.kebang.db.GpsOnLineState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/**
 * The GPRS receive rule the jobs rest on: each server packet is handled once, whether two arrive in one read,
 * one arrives over two reads, or a read ends inside the second of two.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpFramingTest extends GprsTest {

	private static boolean online(String imei) {
		return !DataSupport.where("IMEI = ?", imei).find(GpsOnLineState.class).isEmpty();
	}

	@Test
	public void packetsRunTogetherOrSplitAcrossReadsAreEachHandled() throws Exception {
		open(loginGprs("admin", "123456"));
		waitFor(() -> nextStarted() != null); // the list has loaded and opened the map
		// Two whole packets in one write must give two handled packets.
		server.push("{\"Online\":\"359586015829802\"}{\"Online\":\"359586015829803\"}");
		waitFor(() -> online("359586015829802") && online("359586015829803"));
		// The split falls inside the IMEI, so neither read holds valid JSON on its own.
		server.push("{\"Online\":\"3595860");
		server.push("15829804\"}");
		waitFor(() -> online("359586015829804"));
		server.push("{\"Online\":\"359586015829805\"}{\"Online\":\"3595860");
		// The first packet must be handled before the rest of the second has arrived.
		waitFor(() -> online("359586015829805"));
		server.push("15829806\"}");
		waitFor(() -> online("359586015829806"));
	}
}
