/*
 * Sends GET and POST requests over HttpURLConnection and keeps the body of the last successful
 * response in a field that getString reads. Each call clears that field first, so a failed call
 * leaves it null. Any status outside 2xx becomes an IOException, and the connection is
 * disconnected in a finally block whether the call succeeds or throws.
 */
package br.lanvevo.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requisicoes HTTP com HttpURLConnection. O corpo da resposta da ultima chamada fica em {@link #getString()}.
 */
public class HttpHelper {
	private static final int CONNECT_TIMEOUT_MILLIS = 15000;
	private static final int READ_TIMEOUT_MILLIS = 30000;

	private String contentType;
	private boolean addDefaultHttpParams = true;
	private String string;

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setAddDefaultHttpParams(boolean addDefaultHttpParams) {
		this.addDefaultHttpParams = addDefaultHttpParams;
	}

	public void doGet(String url) throws IOException {
		request("GET", url, null, null);
	}

	/**
	 * @param encoding charset usado para enviar o body (UTF-8 quando null)
	 */
	public void doPost(String url, String body, String encoding) throws IOException {
		// A null body becomes an empty string, so request still opens the output stream, which is
		// what marks the call as having a body.
		request("POST", url, body != null ? body : "", encoding != null ? encoding : "UTF-8");
	}

	/**
	 * @return o corpo (UTF-8) da resposta da ultima chamada; null se ela falhou
	 */
	public String getString() {
		return string;
	}

	private void request(String method, String url, String body, String encoding) throws IOException {
		// Cleared before anything can throw, so after a failure getString never returns the body
		// of an earlier call.
		string = null;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
			conn.setReadTimeout(READ_TIMEOUT_MILLIS);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body.getBytes(encoding));
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// For example, 204 passes, while 304 or 404 throw before any body is read.
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " em " + method + " " + url);
			}
			string = read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			// The response is decoded as UTF-8 whatever charset the server declares.
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
