// Stand-in for the outside tracking server that the app reaches over TCP in GPRS mode: it speaks the
// pipe-text requests and JSON replies described in ref/protocol.md on a loopback port.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Tracking server stand-in. Accounts, groups, devices and report data come from a JSON data file
 * (default {@code stubs/host/tracking-data.json}); requests change that state in memory. Each
 * connection has its own writer, which sends one packet per write with a gap between packets.
 */
public class TrackingServer {
	private static final Charset GBK = Charset.forName("GBK");
	private static final long GAP_MS = 300;
	/** Control commands that set a device setting: command, setting name, value ("" = the parameter). */
	private static final String[][] SETTINGS = {{"StartARM", "ARM", "1"}, {"StopARM", "ARM", "0"},
			{"RestartEngine", "Engine", "1"}, {"StopEngine", "Engine", "0"}, {"SaveGPRS", "SaveGPRS", "1"},
			{"CloseSaveGPRS", "SaveGPRS", "0"}, {"Vibration", "Vibration", "1"}, {"CancelVibration", "Vibration", "0"},
			{"UploadData", "UploadData", ""}, {"CancelUpload", "UploadData", "0"}, {"TrackerByTime", "TrackerByTime", ""},
			{"TrackerByDistance", "TrackerByDistance", ""}, {"CancelTrack", "TrackerByTime", "0"},
			{"TerminalTime", "TerminalTime", ""}, {"Speed", "Speed", ""}};

	private final JsonObject accounts;
	private final JsonObject reports;
	private final Map<String, JsonObject> settings = new HashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<Conn> conns = new CopyOnWriteArrayList<>();
	/** The connection each account used last (bound on Login or on valid trailing credentials). */
	private final Map<String, Conn> latest = new HashMap<>();
	private volatile String failNext;
	private ServerSocket server;

	/** Loads {@code stubs/host/tracking-data.json} from the working directory. */
	public TrackingServer() throws IOException {
		this("stubs/host/tracking-data.json");
	}

	public TrackingServer(String dataFile) throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		accounts = data.getAsJsonObject("accounts");
		reports = data.getAsJsonObject("reports");
	}

	/** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
	public int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					daemon(() -> serve(new Conn(s)));
				}
			} catch (IOException e) {
				// closed by stop()
			}
		});
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
		for (Conn c : conns) {
			c.close();
		}
	}

	/** The request lines received so far, each as sent ({@code Method|a|b;}). Tests may clear it. */
	public List<String> requests() {
		return requests;
	}

	/** Makes the next Control request of that command answer "Fail". */
	public void failNextControl(String command) {
		failNext = command;
	}

	/** The live state of a device (the GPSList fields), or null. */
	public synchronized JsonObject device(String imei) {
		for (String id : accounts.keySet()) {
			for (JsonElement d : list(accounts.getAsJsonObject(id), "devices")) {
				if (str(d, "IMEI").equals(imei)) {
					return d.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Settings a device got from Control commands (ARM, Engine, Speed, TrackerByTime, ...). */
	public synchronized JsonObject settings(String imei) {
		return settings.computeIfAbsent(imei, k -> new JsonObject());
	}

	/** Sends a packet to the latest connection of each logged-in account (else the newest connection). */
	public void push(String json) {
		Set<Conn> to = new LinkedHashSet<>();
		synchronized (this) {
			for (Conn c : latest.values()) {
				if (!c.socket.isClosed()) {
					to.add(c);
				}
			}
		}
		if (to.isEmpty() && !conns.isEmpty()) {
			to.add(conns.get(conns.size() - 1));
		}
		for (Conn c : to) {
			c.send(json);
		}
	}

	/** Starts on port args[0] (optional data file args[1]) and serves until killed. */
	public static void main(String[] args) throws Exception {
		TrackingServer s = args.length > 1 ? new TrackingServer(args[1]) : new TrackingServer();
		System.out.println("Tracking stand-in on 127.0.0.1:" + s.start(Integer.parseInt(args[0])));
		Thread.currentThread().join();
	}

	private void serve(Conn c) {
		conns.add(c);
		try (Reader in = new InputStreamReader(c.socket.getInputStream(), GBK)) {
			StringBuilder b = new StringBuilder();
			for (int ch; (ch = in.read()) >= 0;) {
				if (ch != ';') {
					b.append((char) ch);
					continue;
				}
				String line = b.toString().trim();
				b.setLength(0);
				if (!line.isEmpty()) {
					requests.add(line + ";");
					handle(c, line.split("\\|", -1));
				}
			}
		} catch (IOException e) {
			// connection gone
		} finally {
			c.close();
			conns.remove(c);
		}
	}

	private synchronized void handle(Conn c, String[] f) {
		String m = f[0];
		try {
			if (m.equals("Login")) {
				login(c, f);
			} else if (m.equals("Control")) {
				control(c, f);
			} else if (m.equals("Report")) {
				c.send(report(f).toString());
			} else {
				c.send(console(c, m, f).toString());
			}
		} catch (RuntimeException e) {
			c.send(o(m, "Fail", "MSG", "Bad request").toString());
		}
	}

	private void login(Conn c, String[] f) {
		JsonObject acc = accounts.getAsJsonObject(f[1]);
		if (acc == null || !str(acc, "pwd").equals(f[2])) {
			c.send(o("Login", "Fail", "MSG", "Wrong user name or password").toString());
			return;
		}
		bind(c, f[1]);
		c.send(o("Login", "OK", "MainUser", acc.has("main") ? str(acc, "main") : "", "MSG", "").toString());
	}

	private void bind(Conn c, String user) {
		c.user = user;
		latest.put(user, c);
	}

	/** Requests that end with user|pwd (ChangePassword: user|current|new). */
	private JsonObject console(Conn c, String m, String[] f) {
		int n = f.length;
		if (m.equals("ChangePassword")) {
			JsonObject acc = accounts.getAsJsonObject(f[1]);
			if (acc == null || !str(acc, "pwd").equals(f[2]) || f[3].isEmpty()) {
				return o(m, "Fail", "MSG", "Wrong password");
			}
			acc.addProperty("pwd", f[3]);
			bind(c, f[1]);
			return o(m, "OK");
		}
		String user = c.user;
		JsonObject acc = n >= 3 ? accounts.getAsJsonObject(f[n - 2]) : null;
		if (acc != null && str(acc, "pwd").equals(f[n - 1])) {
			user = f[n - 2];
			bind(c, user);
		}
		acc = user == null ? null : accounts.getAsJsonObject(user);
		if (acc == null) {
			return m.endsWith("List") ? o(m, new JsonArray()) : fail(m, f, "Wrong user name or password");
		}
		boolean sub = acc.has("main");
		JsonObject main = sub ? accounts.getAsJsonObject(str(acc, "main")) : acc;
		switch (m) {
		case "GroupList":
			return o(m, list(main, "groups"));
		case "GPSList":
			JsonArray shown = new JsonArray();
			for (JsonElement d : list(main, "devices")) {
				if (!sub || right(acc, str(d, "IMEI"), "View") == 1) {
					shown.add(d);
				}
			}
			return o(m, shown);
		case "SubAccountList":
			JsonArray subs = new JsonArray();
			for (String id : accounts.keySet()) {
				if (!sub && user.equals(str(accounts.get(id), "main"))) {
					subs.add(o("AccountID", id));
				}
			}
			return o(m, subs);
		case "SubAccountPermission":
			JsonObject who = subOf(user, f[1]);
			if (who == null) {
				return o(m, "Fail", "View", 0, "Control", 0, "MSG", "No such sub-account");
			}
			return o(m, "OK", "View", right(who, f[2], "View"), "Control", right(who, f[2], "Control"), "MSG", "");
		}
		if (sub) {
			return fail(m, f, "No permission");
		}
		switch (m) {
		case "AddGroup":
			int id = 0;
			for (String a : accounts.keySet()) {
				for (JsonElement g : list(accounts.getAsJsonObject(a), "groups")) {
					id = Math.max(id, Integer.parseInt(str(g, "GroupID")));
				}
			}
			list(main, "groups").add(o("GroupID", String.valueOf(id + 1), "GroupName", f[1]));
			return o(m, "OK", "GroupID", String.valueOf(id + 1));
		case "DelGroup":
			if (!list(main, "groups").remove(find(main, "groups", "GroupID", f[1]))) {
				return fail(m, f, "No such group");
			}
			for (JsonElement d : list(main, "devices")) {
				if (str(d, "Group").equals(f[1])) {
					d.getAsJsonObject().addProperty("Group", "");
				}
			}
			return o(m, "OK", "GroupID", f[1]);
		case "AddIMEI":
			if (device(f[1]) != null) {
				return fail(m, f, "IMEI already exists");
			}
			list(main, "devices").add(o("IMEI", f[1], "Name", f[2], "Type", f[3], "Model", f[4], "Group", f[5],
					"TEL", f[6], "Email", f[7], "Lat", "0", "Lng", "0", "Speed", "0", "Direction", "0", "Altitude", "0",
					"Oil", "", "Oil2", "", "Temperature", "", "LBS", "0", "AccStatus", "0", "DoorStatus", "0",
					"StockadePoint", "", "MoveAlarmCircle", "", "ExpiryDate", "2030-12-31", "DateTime", "",
					"LastOnlineTime", "", "GpsAddress", "", "Status", "Offline"));
			return o(m, "OK", "MSG", "");
		case "DelIMEI":
			if (!list(main, "devices").remove(find(main, "devices", "IMEI", f[1]))) {
				return fail(m, f, "No such device");
			}
			for (String a : accounts.keySet()) {
				JsonObject r = accounts.getAsJsonObject(a).getAsJsonObject("rights");
				if (r != null) {
					r.remove(f[1]);
				}
			}
			reports.remove(f[1]);
			return o(m, "OK", "IMEI", f[1], "MSG", "");
		case "EditIMEI":
			JsonElement d = find(main, "devices", "IMEI", f[1]);
			if (d == null) {
				return fail(m, f, "No such device");
			}
			String[] keys = {"Name", "Type", "Model", "Group"};
			for (int i = 0; i < keys.length; i++) {
				d.getAsJsonObject().addProperty(keys[i], f[i + 2]);
			}
			return o(m, "OK");
		case "AddSubAccount":
			if (f[1].isEmpty() || accounts.has(f[1])) {
				return fail(m, f, "Account already exists");
			}
			accounts.add(f[1], o("pwd", f[2], "main", user, "rights", new JsonObject()));
			return o(m, "OK");
		case "DelSubAccount":
			if (subOf(user, f[1]) == null) {
				return fail(m, f, "No such sub-account");
			}
			accounts.remove(f[1]);
			return o(m, "OK");
		case "EditSubAccount":
			if (subOf(user, f[1]) == null) {
				return fail(m, f, "No such sub-account");
			}
			accounts.getAsJsonObject(f[1]).addProperty("pwd", f[2]);
			return o(m, "OK");
		case "EditSubAccountPermission":
			JsonObject s = subOf(user, f[1]);
			if (s == null || find(main, "devices", "IMEI", f[2]) == null) {
				return fail(m, f, "No such sub-account or device");
			}
			if (!s.has("rights")) {
				s.add("rights", new JsonObject());
			}
			s.getAsJsonObject("rights").add(f[2], o("View", Integer.parseInt(f[3]), "Control", Integer.parseInt(f[4])));
			return o(m, "OK", "MSG", "");
		default:
			return fail(m, f, "Unknown request");
		}
	}

	/** {@code Control|IMEI|cmd[|param]}: no credentials; the reply key is the command name. */
	private void control(Conn c, String[] f) {
		String imei = f[1], cmd = f[2], val = f.length > 3 ? f[3] : "";
		String key = cmd.equals("TerminalTime") ? "GPSTime" : cmd.equals("RemoteStart") ? "RemoteStart1" : cmd;
		JsonObject d = device(imei);
		if (d == null || cmd.equals(failNext)) {
			if (d != null) {
				failNext = null;
			}
			c.send(o(key, "Fail").toString());
			return;
		}
		for (String[] s : SETTINGS) {
			if (s[0].equals(cmd)) {
				settings(imei).addProperty(s[1], s[2].isEmpty() ? val : s[2]);
			}
		}
		JsonObject r = o(key, "OK");
		if (cmd.equals("Move") || cmd.equals("Stockade")) {
			d.addProperty(cmd.equals("Move") ? "MoveAlarmCircle" : "StockadePoint", val);
			r = o(key, "OK", "IMEI", imei, "Value", val);
		} else if (cmd.equals("CancelMove") || cmd.equals("CancelStockade") || cmd.equals("StopAlarm")
				|| cmd.equals("StopARM")) {
			if (!cmd.equals("CancelStockade")) {
				d.addProperty("MoveAlarmCircle", "");
			}
			if (!cmd.equals("CancelMove")) {
				d.addProperty("StockadePoint", "");
			}
			r = o(key, "OK", "IMEI", imei);
		}
		c.send(r.toString());
		if (cmd.equals("Tracker") || cmd.equals("RequestImage")) {
			JsonObject p = cmd.equals("Tracker") ? o("IMEI", imei, "AlarmCode", "TRACKER")
					: o("IMEI", imei, "AlarmCode", "VR", "Image", WebStubs.PHOTO_URL);
			for (String k : new String[] {"Lat", "Lng", "Speed", "Direction", "Altitude", "DateTime", "AccStatus",
					"DoorStatus", "LBS", "Oil", "Temperature"}) {
				p.add(k, d.get(k));
			}
			c.send(p.toString());
		}
	}

	/** {@code Report|Kind|IMEI|date|from|to[|alarm|user]}: the day's items between from and to; Data last. */
	private JsonObject report(String[] f) {
		String kind = f[1], from = pad(f[4], ":"), to = pad(f[5], ":");
		JsonObject r = o("Report", kind, "IMEI", f[2], "Date", f[3], "TimeFrom", f[4], "TimeTo", f[5]);
		JsonArray data = new JsonArray();
		JsonObject days = reports.getAsJsonObject(f[2]);
		JsonObject day = days == null ? null : days.getAsJsonObject(pad(f[3], "-"));
		if (day != null && day.has(kind)) {
			for (JsonElement e : day.getAsJsonArray(kind)) {
				JsonObject item = e.getAsJsonObject();
				String t = kind.equals("Replay") ? str(item, "DateTime").substring(11)
						: kind.equals("History") ? str(item, "AlarmTime").substring(11)
						: item.keySet().iterator().next() + ":00";
				if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0) {
					data.add(item);
				}
			}
		}
		r.add("Data", data);
		return r;
	}

	private JsonObject fail(String m, String[] f, String msg) {
		JsonObject r = o(m, "Fail", "MSG", msg);
		if (m.equals("DelGroup") || m.equals("DelIMEI")) {
			r.addProperty(m.equals("DelGroup") ? "GroupID" : "IMEI", f[1]);
		}
		return r;
	}

	/** The sub-account id of main account user (or user itself when id == user), or null. */
	private JsonObject subOf(String user, String id) {
		JsonObject a = accounts.getAsJsonObject(id);
		return a != null && (id.equals(user) || user.equals(str(a, "main"))) ? a : null;
	}

	private static int right(JsonObject sub, String imei, String what) {
		JsonObject r = sub.getAsJsonObject("rights");
		return r != null && r.has(imei) ? r.getAsJsonObject(imei).get(what).getAsInt() : 0;
	}

	private static JsonArray list(JsonObject acc, String key) {
		if (!acc.has(key)) {
			acc.add(key, new JsonArray());
		}
		return acc.getAsJsonArray(key);
	}

	private static JsonElement find(JsonObject acc, String key, String field, String value) {
		for (JsonElement e : list(acc, key)) {
			if (str(e, field).equals(value)) {
				return e;
			}
		}
		return null;
	}

	private static String str(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null ? "" : v.getAsString();
	}

	/** Builds an object from key, value pairs (String, Number or JsonElement values) in order. */
	private static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive((String) v));
		}
		return r;
	}

	/** "2024-5-1" with "-" gives "2024-05-01"; "8:0:0" with ":" gives "08:00:00". */
	private static String pad(String s, String sep) {
		StringBuilder b = new StringBuilder();
		for (String p : s.trim().split(sep)) {
			b.append(b.length() > 0 ? sep : "").append(p.length() < 2 ? "0" + p : p);
		}
		return b.toString();
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "tracking-stand-in");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** One client connection: its account and a writer that keeps the packets apart. */
	private static final class Conn {
		final Socket socket;
		final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
		final Thread writer;
		volatile String user;

		Conn(Socket socket) {
			this.socket = socket;
			writer = daemon(() -> {
				try {
					OutputStream os = socket.getOutputStream();
					long last = 0;
					while (true) {
						String p = out.take();
						long wait = last + GAP_MS - System.currentTimeMillis();
						if (wait > 0) {
							Thread.sleep(wait);
						}
						os.write(p.getBytes(GBK));
						os.flush();
						last = System.currentTimeMillis();
					}
				} catch (IOException | InterruptedException e) {
					// connection gone
				}
			});
		}

		/** Queues a packet, with every non-ASCII character as a JSON \\u escape. */
		void send(String json) {
			StringBuilder b = new StringBuilder();
			for (char ch : json.toCharArray()) {
				b.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
			}
			out.add(b.toString());
		}

		void close() {
			writer.interrupt();
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
