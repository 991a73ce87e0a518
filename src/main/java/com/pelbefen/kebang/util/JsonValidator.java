package com.pelbefen.kebang.util;

import com.google.gson.JsonParser;

/**
 * Tells whether a receive buffer holds exactly one complete JSON object.
 */
public class JsonValidator {

	/**
	 * True only if input is one well-formed JSON object followed by nothing but whitespace. An
	 * incomplete packet, two packets run together ({..}{..}), null or empty text give false.
	 */
	public boolean validate(String input) {
		if (input == null) {
			return false;
		}
		// Surrounding whitespace is ignored.
		String s = input.trim();
		// Rejects arrays, bare values and empty text before parsing.
		if (!s.startsWith("{")) {
			return false;
		}
		try {
			// parseString fails on trailing data, so concatenated packets are rejected
			return JsonParser.parseString(s).isJsonObject();
		} catch (RuntimeException e) {
			return false;
		}
	}
}
