/*
 * Splits a stored message on single spaces into a list of tokens; consecutive spaces give empty
 * tokens, and every resolve call appends to the same list, so repeated calls accumulate
 * duplicates.
 */
package com.pelbefen.kebang.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ResolveMessage {

	private String message;
	private List<String> result;
	
	public ResolveMessage(String message){
		this.message = message;
		result = new ArrayList<String>();
	}
	
	public List<String> resolve(){
		Log.i("mc6", message);
		String[] sz = message.split(" ");
		for(int i=0;i<sz.length;i++){
			result.add(sz[i]);
		}
		return result;
	}
}
