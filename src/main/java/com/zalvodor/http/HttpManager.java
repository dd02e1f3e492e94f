/*
 * Reads the server base address from a system property and fetches text with a blocking GET, so
 * calls belong off the main thread. Callers append paths to getServerUrl() and get the whole body
 * or null.
 */
package com.zalvodor.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 内容服务器的地址与 GET 请求
 */
public class HttpManager {

	/** 设置 server.url（系统属性），默认 http://localhost:8080，末尾不带 "/" */
	public static String getServerUrl() {
		return System.getProperty("server.url", "http://localhost:8080");
	}

	/** 返回去掉首尾空白的 UTF-8 正文；出错时为 null */
	public static String httpGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 s, so a dead server makes the call throw IOException and return
			// null instead of hanging.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// For an HTTP error status getInputStream throws, so error pages also come back as
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8").trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
