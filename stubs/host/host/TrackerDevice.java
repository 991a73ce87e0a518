// Stand-in for a GPS tracker reached by SMS: it reads the command the app sent last (Robolectric's
// ShadowSmsManager) and answers into the SmsStore inbox from its own number.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/**
 * Tracker device stand-in. A command is {@code <name><password>[ args]}; the reply is built from it:
 * {@code coban<p> <code>} gives {@code result<checksum of code>}; {@code fix…<p>} and {@code address<p>}
 * give the position text; any other command gives {@code <name> ok} in lower case, keeping "on"/"off"
 * arguments ({@code lowbattery<p> on} → {@code lowbattery on ok}); {@code password<old> <new>} also
 * changes the device password. A command without the password (except "help me") gets no reply.
 */
public class TrackerDevice {
	private final SmsStore store;
	private final String number;
	private String password;
	private final double lat, lng;
	private TextSmsParams seen, answered;

	public TrackerDevice(SmsStore store, String number, String password, double lat, double lng) {
		this.store = store;
		this.number = number;
		this.password = password;
		this.lat = lat;
		this.lng = lng;
	}

	/** Text of the last SMS the app sent to this number (or to it without "+86"), or null. */
	public String lastCommand() {
		TextSmsParams p = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (p != null && (number.equals(p.getDestinationAddress()) || number.equals("+86" + p.getDestinationAddress()))) {
			seen = p;
		}
		return seen == null ? null : seen.getText();
	}

	/** Answers a command sent to this device since the last call; true if a reply went into the inbox. */
	public boolean answer() {
		String cmd = lastCommand();
		if (seen == answered) {
			return false;
		}
		answered = seen;
		String reply = reply(cmd);
		if (reply != null) {
			store.receive(number, reply);
		}
		return reply != null;
	}

	/**
	 * Puts an alarm into the inbox: the alarm words as the device writes them (as app SmsObserver.isAlarm
	 * lists them, e.g. "help me!", "low battery!", "stockade!", "ACC alarm!", "oil 20%!", "home in!"),
	 * then the position text.
	 */
	public void sendAlarm(String alarm) {
		store.receive(number, alarm + "\n" + position());
	}

	private String reply(String cmd) {
		int at = cmd.indexOf(password);
		if (at < 0 && !cmd.startsWith("help me")) {
			return null;
		}
		String name = (at < 0 ? cmd : cmd.substring(0, at)).trim().toLowerCase(Locale.ROOT);
		String args = at < 0 ? "" : cmd.substring(at + password.length()).trim();
		if (name.equals("coban")) {
			return "result" + checksum(args);
		}
		if (name.startsWith("fix") || name.equals("address")) {
			return position();
		}
		if (name.equals("password")) {
			password = args;
		}
		for (String w : args.split("[ ,]")) {
			if (w.equals("on") || w.equals("off")) {
				name += " " + w;
			}
		}
		return name + " ok";
	}

	/** Position text, e.g. "lat:22.543210\nlon:113.954321\nspeed:0.00\nT:24/05/01 10:20\nhttp://...&z=16". */
	private String position() {
		String la = String.format(Locale.ROOT, "%.6f", lat), lo = String.format(Locale.ROOT, "%.6f", lng);
		return "lat:" + la + "\nlon:" + lo + "\nspeed:0.00\nT:"
				+ new SimpleDateFormat("yy/MM/dd HH:mm", Locale.ROOT).format(new Date())
				+ "\nhttp://maps.google.com/maps?f=q&q=" + la + "," + lo + "&z=16";
	}

	/** The check value the app expects for a six-digit code (as net/SmsService.verifyCodeChecksum). */
	private static int checksum(String c) {
		int r = c.charAt(0) * c.charAt(5) + c.charAt(1) * c.charAt(4) + c.charAt(2) * c.charAt(3);
		r += Integer.parseInt(c.substring(0, 2)) * Integer.parseInt(c.substring(2, 4)) * Integer.parseInt(c.substring(4, 6));
		return r + Integer.parseInt(c.substring(0, 3)) * Integer.parseInt(c.substring(3, 6));
	}
}
