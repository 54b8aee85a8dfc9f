package com.lorvanix.footnews.util.adapter;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Instances keep the request type and pending POST fields between calls. Each connection call
 * overwrites the type with the one passed in.
 */
public class HttpConnection {
	
	// predefined timeout values (ms)
	private static final int CONN_TIMEOUT = 3000; 
	private static final int SOCKET_TIMEOUT = 5000;
	private static final String TAG = "HttpConnection";
	
    // Type of request
  	public static final int POST_TASK = 1;
  	public static final int GET_TASK = 2;
  	
  	// initialize request type - GET
  	private int taskType = GET_TASK;
  	
  	// declare parameters for sending request	
  	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    
 // create a whole point for the parameter of the do POST
 	public void addNameValuePair(String field, String value) {
 		// Fields gather across calls and are sent with the next POST. A GET never sends them and
 		// leaves them in place.
 		params.add(new BasicNameValuePair(field, value));
 	}
 		
 	// a private method that return a HttpParams with connection and socket timeouts
 	private HttpParams getHttpParams() {
 		HttpParams httpParams = new BasicHttpParams();
 		HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
 		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
 		return httpParams;
 	}

 	/**
 	 * Handle different request --> intend
 	 * GET (grab information) or POST (put information)
 	 * @param url
 	 * @return
 	 */
 	private HttpResponse doResponse(String url) {
 		// use DefaultHttpClient
 		HttpClient httpclient = new DefaultHttpClient(getHttpParams());
 		HttpResponse response = null;
 		
 		// check task type
 		try {
 			// Any type other than POST_TASK or GET_TASK matches no case, so no request is made and
 			// null is returned.
 			switch (taskType) {
 				case POST_TASK:
 					HttpPost httppost = new HttpPost(url);
 					// add parameter
 					httppost.setEntity(new UrlEncodedFormEntity(params));
 					// clear parameter for next use, also when the request fails
 					params.clear();
 					response = httpclient.execute(httppost);
 					break;
 				case GET_TASK:
 					HttpGet httpget = new HttpGet(url);
 					response = httpclient.execute(httpget);
 					break;
 			}
 		} catch (Exception e) {
 			// Every failure ends here and gives a null response. Callers treat null as "no
 			// answer".
 			Log.e(TAG, e.getLocalizedMessage(), e);
 		}
 		return response;
 	}
 	
 	/**
 	 * Convert input stream to string
 	 * @param is
 	 * @return
 	 */
 	private String inputStreamToString(InputStream is) {
 		String line = "";
 		StringBuilder total = new StringBuilder();
 		// wrap buffer reader
 		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
 		// read data line-by-line
 		try {
 			// readLine drops line terminators and none are added back. A body of "a\nb" comes back
 			// as "ab". Bytes are decoded with the platform default charset.
 			while ((line = rd.readLine()) != null) {
 				total.append(line);
 			}
 			// closing the reader releases the response's connection
 			rd.close();
 		} catch (IOException e) {
 			Log.e(TAG, e.getLocalizedMessage(), e);
 			// a body cut off partway is not handed on as a whole page
 			return "";
 		}
 		// return whole string
 		return total.toString();
 	}
 	
 	/**
 	 * Public method for etablish connection
 	 * @param url
 	 * @param requestType
 	 * @return
 	 */
 	public String etablishConection(String url, int requestType) {
 		// Returns "" both when no response came and when the body could not be read. A caller
 		// cannot tell either case from an empty page.
 		taskType = requestType;
 		HttpResponse response = doResponse(url);
 		if (response == null) {
 			return "";
 		} else {
 			try {
 				return inputStreamToString(response.getEntity().getContent());
 			} catch (IllegalStateException e) {
 				Log.e(TAG, e.getLocalizedMessage(), e);
 			} catch (IOException e) {
 				Log.e(TAG, e.getLocalizedMessage(), e);
 			}
 		}
 		return "";
 	}
 	
 	/**
 	 * We need to etablish our connection & return back the response content stream.
 	 * 
 	 * @param url
 	 * @return
 	 */
 	public InputStream etablishConnection(final String url, final int requestType) {
 		InputStream content = null;
 		taskType = requestType;

 		HttpResponse response = doResponse(url);
 		if (response != null) {
 			try {
 				content = response.getEntity().getContent();
 			} catch (IllegalStateException e) {
 				Log.e(TAG, e.getLocalizedMessage(), e);
 			} catch (IOException e) {
 				Log.e(TAG, e.getLocalizedMessage(), e);
 			}

 		}

 		return content;
 	}
}
