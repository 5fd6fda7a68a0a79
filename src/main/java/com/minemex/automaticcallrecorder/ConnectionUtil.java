package com.minemex.automaticcallrecorder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every call opens and closes its own helper, so no connection is kept between calls.
 */
public class ConnectionUtil {

	// HTTP GET of url; returns the body of the answer
	public static String getData(String url) throws CustomException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			// The whole body is decoded as UTF-8, whatever charset the answer declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, including an HTTP error status, comes out as one CustomException that
			// names the url.
			throw new CustomException(url + ": " + e);
		} finally {
			// closes the answer's stream too where reading it failed
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
