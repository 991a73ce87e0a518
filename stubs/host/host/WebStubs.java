// Stand-in for the outside web hosts the app calls: the reverse geocoder (maps.googleapis.com, HTTP),
// the server-list host (www.tracking-service.example, HTTPS) and a photo host for the VR alarm picture.
// The names reach 127.0.0.1 through the hosts file stubs/host/hosts (-Djdk.net.hosts.file).
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;


/**
 * HTTP on port 80 (geocoder, photo) and HTTPS on port 443 (server list), both on 127.0.0.1. The
 * HTTPS key is the build-time keystore that the JVM also uses as its trust store.
 */
public final class WebStubs {
	/** URL of the device photo, for the Image field of a VR alarm push. */
	public static final String PHOTO_URL = "http://photos.tracking-service.example/photo.png";
	private static volatile int trackingPort;
	private static boolean started;

	private WebStubs() {
	}

	/** Starts both servers once per JVM; the server list names the tracking stand-in on trackingPort. */
	public static synchronized void start(int trackingPort) throws Exception {
		WebStubs.trackingPort = trackingPort;
		if (started) {
			return;
		}
		InetAddress lo = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
		http.createContext("/maps/api/geocode/json", ex -> {
			String q = ex.getRequestURI().getQuery();
			String[] ll = q.substring(q.indexOf("latlng=") + 7).split("&")[0].split(",");
			String addr = String.format(Locale.ROOT, "Near %.4f, %.4f", Double.parseDouble(ll[0].trim()),
					Double.parseDouble(ll[1].trim()));
			// Unlike the real geocoder, which returns full address records, this gives one result
			// carrying only formatted_address, built from the rounded coordinates. A request with
			// no query makes the handler throw.
			send(ex, "application/json", "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + addr + "\"}]}");
		});
		BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 12; y++) {
				img.setRGB(x, y, x < 8 ? 0x3366cc : 0xcc6633);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		http.createContext("/photo.png", ex -> send(ex, "image/png", png.toByteArray()));
		http.start();

		char[] pwd = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore",
				"target/stub-keystore.p12"))) {
			ks.load(in, pwd);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pwd);
		// the first TLS provider: under Robolectric that is Conscrypt, beside which SunJSSE's engine fails to start
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/serverlist_en.txt", ex -> send(ex, "text/plain; charset=utf-8", "{\"servers\":[{\"servername\":"
				+ "\"Local tracking stand-in\",\"serverip\":\"127.0.0.1\",\"port\":\"" + WebStubs.trackingPort + "\"}]}"));
		https.start();
		started = true;
	}

	private static void send(HttpExchange ex, String type, String body) throws IOException {
		send(ex, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
