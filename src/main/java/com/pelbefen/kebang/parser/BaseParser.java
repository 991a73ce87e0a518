/*
 * Shares one Gson and one JsonParser that the parser subclasses reuse.
 */
package com.pelbefen.kebang.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class BaseParser {
	
	public static Gson mGson = new Gson();

	public static JsonParser jsonparer = new JsonParser();
	
	
	
}
