/*
 * Checks whether a URL answers with HTTP 200, returning 0 if so and -1 otherwise.
 */
package com.quatatec.cloud.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlUtil {
	private URL url;
	private HttpURLConnection con;
	private int state = -1;
	public synchronized int isConnect(String urlStr) {
		int flg = -1;
		int counts = 0;
		if (urlStr == null || urlStr.length()<= 0) {
			return flg;
		}
		// Only exceptions cause a retry, up to five attempts. Any response, even a non-200 one,
		// ends the loop.
		while (counts < 5) {
			try {
				url = new URL(urlStr);
				con = (HttpURLConnection) url.openConnection();
				state = con.getResponseCode();
				if (state == HttpURLConnection.HTTP_OK) {
					flg = 0;
				}
				break;
			} catch (Exception ex) {
				counts++;
				continue;
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}
		return flg;
	}
}
