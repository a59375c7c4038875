/*
 * Looks up a site's safety state from a web scan service. getWebState extracts the host from a URL
 * and fills the shared static params map. httpRequest encodes that map with buildQuery, performs
 * the request and returns the body; getWebState then reads webstate from the JSON result. All
 * working state is static and shared across calls.
 */
package com.alronia.browser.security;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 使用聚合数据网站提供的api进行网站安全查询
 * 
 */
public class WebSafetyChecker {

	private static final Map<String, String> params = new HashMap<String, String>();
	private static HttpURLConnection connection = null;
	private static BufferedReader reader = null;
	private static Pattern domainPattern;
	private static Matcher domainMatcher;

	public static int getWebState(String url) {
		// 0 comes back on any failure. That covers a nonzero error_code, and also a network error,
		// since httpRequest returns "" and parsing "" throws and is caught below.
		int state = 0;
		params.put("domain", extractDomain(url));
		params.put("dtype", "jason");
		params.put("key", "YOUR_API_KEY");
		try {
			// The webscan.url system property can override the endpoint.
			String response = httpRequest(System.getProperty("webscan.url", "http://apis.juhe.cn/webscan/"), params,
					"GET");
			JSONObject json = new JSONObject(response);
			if (json.getInt("error_code") == 0) {
				JSONObject result = new JSONObject(json.getString("result"));
				state = result.getInt("webstate");
			} else {
				Log.e("WebDetecter", json.get("error_code") + ":"
						+ json.get("reason"));
			}
		} catch (Exception e) {
			Log.e("WebDetecter", "analize json failed");
		}
		return state;
	}

	/**
	 * 封装http请求
	 */
	private static String httpRequest(String url,
			Map<String, String> parameters, String method) throws IOException {
		try {
			StringBuffer sb = new StringBuffer();
			// buildQuery leaves a trailing "&", and the order of parameters follows the HashMap,
			// which is not fixed.
			url = url + "?" + buildQuery(parameters);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection
					.setRequestProperty("User-agent",
							"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.66 Safari/537.36");
			connection.setUseCaches(false);
			// Reads time out after 3 s and connects after 5 s; redirects are not followed.
			connection.setReadTimeout(3000);
			connection.setConnectTimeout(5000);
			connection.setInstanceFollowRedirects(false);
			connection.connect();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line = "";
			// readLine drops line breaks, so lines are joined without separators; this does not
			// affect JSON parsing.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (IOException e) {
			Log.e("WebDetecter", "connect failed");
			return "";
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 构建查询
	 */
	private static String buildQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		Set<Entry<String, String>> entries = params.entrySet();

		for (Entry<String, String> entry : entries) {
			try {
				query.append(entry.getKey()).append("=")
						.append(URLEncoder.encode("" + entry.getValue(), "UTF-8"))
						.append("&");
			} catch (UnsupportedEncodingException e) {
				Log.e("WebDetecter", "encode params failed");
			}
		}
		return query.toString();
	}

	private static String extractDomain(String url) {
		domainPattern = Pattern
				.compile("(?<=//|)((\\w)+\\.)+\\w+");
		domainMatcher = domainPattern.matcher(url);
		return (domainMatcher.find()) ? domainMatcher.group() : "";
	}

}
