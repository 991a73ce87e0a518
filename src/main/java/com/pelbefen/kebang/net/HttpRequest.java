/*
 * Blocking HTTP helpers built on the Apache HttpClient: one POSTs a JSON object as the request
 * body, and the other GETs a URL built from key/value maps. Each call creates its own
 * DefaultHttpClient, shuts its connection manager down in finally, and returns the response body
 * as a String, or null on failure.
 */
package com.pelbefen.kebang.net;

import com.pelbefen.kebang.util.DebugUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpRequest {
	private static final String PARAM_KEY = "paramKey";
	private static final String PARAM_VALUE = "paramValue";

	/**
	 * Returns the body whatever the status code, so an error page comes back as a result; only the
	 * caught exceptions yield null, and a null param throws an uncaught NullPointerException.
	 */
	public static String getResForPost(String methodUrl , JSONObject param){
		String result =null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(methodUrl);
			StringEntity se = new StringEntity(param.toString(), "UTF-8");
			request.setEntity(se);
			HttpResponse httpResponse = httpclient.execute(request);
			result = EntityUtils.toString(httpResponse.getEntity());
			DebugUtil.i("UrlRequest=", result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}


	/**
	 * Appends key=value pairs onto url with each value URL-encoded as UTF-8, so url must already end in its
	 * own query separator.
	 */
	public static String getResForGet(String url ,final List<Map<String ,String>> paramsList){
		String result =null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			String paramsStr ="";
			if(paramsList != null && paramsList.size() >0){
				for (int i = 0; i < paramsList.size(); i++) {
					Map<String,String> map = paramsList.get(i);
					// Each map needs both keys: the value is URL-encoded and a missing one throws
					// an uncaught NullPointerException, while the key is inserted raw. For [{a, "x
					// y"}, {b, "1"}] this builds "a=x+y&b=1&".
					paramsStr +=map.get(PARAM_KEY)+"="+URLEncoder.encode(map.get(PARAM_VALUE).toString(), "UTF-8")+"&";
				}
			}



			// Drops the trailing & left by the last pair, giving "a=x+y&b=1"; with no params the
			// string stays empty and the bare url is requested.
			if (!"".equals(paramsStr) && paramsStr.indexOf("&") > 0) {
				paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
			}
			paramsStr = url + paramsStr;
			DebugUtil.i("URL", paramsStr);

			HttpGet request = new HttpGet(paramsStr);
			HttpResponse httpResponse = httpclient.execute(request);
			// Any other status leaves result null, the same as an exception, so callers cannot
			// tell the two apart.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				result = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
				DebugUtil.i("UrlRequest=", result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
}
