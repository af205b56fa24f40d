/*
 * Stand-in for the ad platform's server (api.adplatform.example), which no registry serves: a plain
 * local HTTP server on 127.0.0.1 at a free port. Tests point AdRequest.serverUrl at url().
 * /v2/yd3/mview answers the creatives a test added under the request's media id and ad type, at the
 * asked size; an unknown media id, or one without a creative of that type, gets the plugin's no-ad
 * reply (ret other than "0", no adInfos). /img/* serves a small PNG; /report and /landing record
 * what the plugin sends.
 */
package com.belroto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServerStub {

	private final HttpServer server;
	private final AtomicInteger counter = new AtomicInteger();
	/** Paths with query of every /report and /landing request, in order. */
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	/** Query params of every ad request, in order. */
	public final List<Map<String, String>> adRequests = new CopyOnWriteArrayList<Map<String, String>>();
	/** Media id -> titles of its creatives by ad type (1 splash, 2 banner, 3 interstitial, 4 feeds, 5 icon). */
	private final Map<String, Map<Integer, List<String>>> creatives = new HashMap<>();

	public AdServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v2/yd3/mview", this::ad);
		server.createContext("/img/", this::image);
		server.createContext("/report", this::record);
		server.createContext("/landing", this::record);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds an image creative under the media id for the ad type. */
	public synchronized void addCreative(String mid, int adType, String title) {
		creatives.computeIfAbsent(mid, k -> new HashMap<>()).computeIfAbsent(adType, k -> new ArrayList<>()).add(title);
	}

	static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private void ad(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		adRequests.add(q);
		String mid = q.get("mid");
		int adType = Integer.parseInt(q.getOrDefault("adtype", "2"));
		List<String> titles;
		synchronized (this) {
			Map<Integer, List<String>> byType = creatives.get(mid);
			titles = byType == null ? null : byType.get(adType);
			titles = titles == null ? null : new ArrayList<>(titles);
		}
		if (titles == null) {
			send(ex, 200, "application/json", "{\"ret\":\"1\",\"adInfos\":[]}".getBytes("UTF-8"));
			return;
		}
		int w = Integer.parseInt(q.getOrDefault("zxf_adview_width", "640"));
		int h = Integer.parseInt(q.getOrDefault("zxf_adview_height", adType == 2 ? "100" : "640"));
		String base = url();
		StringBuilder json = new StringBuilder("{\"ret\":\"0\",\"adInfos\":[");
		for (String title : titles) {
			String adid = mid + "-" + counter.incrementAndGet();
			json.append(json.charAt(json.length() - 1) == '}' ? "," : "").append("{")
					.append("\"adid\":\"").append(adid).append("\",\"ad_type\":").append(adType).append(",\"creative_type\":1,")
					.append("\"width\":").append(w).append(",\"height\":").append(h).append(",")
					.append("\"img_url\":\"").append(base).append("/img/").append(adid).append(".png\",")
					.append("\"title\":\"").append(title).append("\",\"description\":\"for ").append(mid).append("\",")
					.append("\"ac_type\":2,\"isShowInSystemBrowser\":0,")
					.append("\"click_url\":\"").append(base).append("/landing?adid=").append(adid).append("\",")
					.append("\"impress_notice_urls\":[\"").append(base).append("/report?type=show&adid=").append(adid).append("\"],")
					.append("\"click_notice_urls\":[\"").append(base).append("/report?type=click&adid=").append(adid).append("\"]")
					.append("}");
		}
		send(ex, 200, "application/json", json.append("]}").toString().getBytes("UTF-8"));
	}

	private void image(HttpExchange ex) throws IOException {
		BufferedImage img = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	private void record(HttpExchange ex) throws IOException {
		reports.add(ex.getRequestURI().toString());
		send(ex, 200, "text/html", "<html><body>ok</body></html>".getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
