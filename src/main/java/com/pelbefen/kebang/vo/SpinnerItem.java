package com.pelbefen.kebang.vo;

/**
 * Spinner entry: a key (e.g. a group id or a setting code) and a value, which is also the text shown.
 */
public class SpinnerItem {
	private String key;
	private String value;

	public SpinnerItem(String key, String value) {
		// The key is never displayed, and callers using toString() get the value.
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/** ArrayAdapter shows this text. */
	@Override
	public String toString() {
		return value;
	}
}
