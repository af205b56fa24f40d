/*
 * Stand-in for the ad platform's server (api.adplatform.example), which no registry serves: a plain
 * local HTTP server on 127.0.0.1 at a free port. Tests point AdRequest.serverUrl at url().
 * /v2/yd3/mview answers one ad built from the request (ad type, media id, size); /img/* serves a
 * small PNG; /report and /landing record what the plugin sends.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServerStub {

	private final HttpServer server;
	private final AtomicInteger counter = new AtomicInteger();
	/** Paths with query of every /report and /landing request, in order. */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** Query params of every ad request, in order. */
	public final List<Map<String, String>> adRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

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
		if (mid == null || mid.isEmpty()) {
			send(ex, 200, "application/json", "{\"ret\":\"1\",\"adInfos\":[]}".getBytes("UTF-8"));
			return;
		}
		int adType = Integer.parseInt(q.getOrDefault("adtype", "2"));
		int w = Integer.parseInt(q.getOrDefault("zxf_adview_width", "640"));
		int h = Integer.parseInt(q.getOrDefault("zxf_adview_height", adType == 2 ? "100" : "640"));
		String adid = mid + "-" + counter.incrementAndGet();
		String base = url();
		String json = "{\"ret\":\"0\",\"adInfos\":[{"
				+ "\"adid\":\"" + adid + "\",\"ad_type\":" + adType + ",\"creative_type\":1,"
				+ "\"width\":" + w + ",\"height\":" + h + ","
				+ "\"img_url\":\"" + base + "/img/" + adid + ".png\","
				+ "\"title\":\"Ad " + adid + "\",\"description\":\"for " + mid + "\","
				+ "\"ac_type\":2,\"isShowInSystemBrowser\":0,"
				+ "\"click_url\":\"" + base + "/landing?adid=" + adid + "\","
				+ "\"impress_notice_urls\":[\"" + base + "/report?type=show&adid=" + adid + "\"],"
				+ "\"click_notice_urls\":[\"" + base + "/report?type=click&adid=" + adid + "\"]"
				+ "}]}";
		send(ex, 200, "application/json", json.getBytes("UTF-8"));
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
