/*
 * Stand-in for the weather server (weather.provider.example, www.weather.com.cn and the config
 * host): a small local HTTP server that serves the app's own URLs from forecasts it is given.
 * Not part of the app; used by tests and the local start.
 */
package weatherserver;

import app.city.CityCodes;
import app.util.WeatherParser;
import weather.ResponseEncoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in weather server.
 *
 * <pre>
 * WeatherServer server = WeatherServer.start();          // also points http.proxyHost/Port at it
 * server.putForecast("101010100",                        // 1..7 days; missing days repeat the last
 *         WeatherServer.day("晴转多云", 25, 13, "北风", "南风", "3-4级"),
 *         WeatherServer.day("小雨", null, 10, "东风", "东风", "微风"));   // null high = none (100)
 * server.putText("shishi.txt", "http://...");             // text file, matched by path ending
 * server.setZipped(true);                                 // s_/d_ group files sent zipped
 * ...
 * server.stop();    // closed; the proxy properties stay on the dead port, so requests fail
 * </pre>
 *
 * The app's requests arrive through the JVM proxy properties (absolute-form targets) or,
 * with FileUtils.serverPath pointed here, in origin form; both are routed by the last path
 * segment, whatever the host:
 * <ul>
 * <li>{@code <code>.bat} (bat/ and zhubo_an/): 60 bytes = month0, day, hour, minute + 7 x 8 day bytes
 * <li>{@code s_<key>.bat} / {@code d_<key>.bat}: 4 time bytes + per code (int32 LE code + 56 bytes),
 * key "全国", a province or "province-city" of CityCodes' rows
 * <li>{@code <code>.shtml}: the c7d page app.weather2.WeatherParser reads
 * <li>text given by putText (e.g. "shishi.txt", "taifeng.txt", "qudao/nftq/&lt;channel&gt;.txt")
 * <li>404 for other .bat/.shtml/.txt; a plain page for anything else
 * </ul>
 * The day bytes come from the app's own encoder (weather.ResponseEncoder).
 */
public class WeatherServer {

	/** One day of a forecast. high null = no high temperature. */
	public static class Day {
		public final String text;
		public final Integer high;
		public final int low;
		public final String windDay;
		public final String windNight;
		public final String power;

		public Day(String text, Integer high, int low, String windDay, String windNight, String power) {
			this.text = text;
			this.high = high;
			this.low = low;
			this.windDay = windDay;
			this.windNight = windNight;
			this.power = power;
		}

		byte[] encode() {
			return ResponseEncoder.encodeItem(text, high == null ? "100" : String.valueOf(high),
					String.valueOf(low), windDay, windNight, power);
		}
	}

	public static Day day(String text, Integer high, int low, String windDay, String windNight, String power) {
		return new Day(text, high, low, windDay, windNight, power);
	}

	private final HttpServer http;
	private final Map<String, Day[]> forecasts = new ConcurrentHashMap<String, Day[]>();
	private final Map<String, String> texts = new ConcurrentHashMap<String, String>();
	private final List<String> requests = new ArrayList<String>();
	private volatile boolean zipped;

	private WeatherServer(HttpServer http) {
		this.http = http;
	}

	/** Starts on a free local port and sets http.proxyHost/http.proxyPort to it. */
	public static WeatherServer start() throws IOException {
		InetAddress local = InetAddress.getLoopbackAddress();
		final WeatherServer server = new WeatherServer(HttpServer.create(new InetSocketAddress(local, 0), 0));
		server.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				server.serve(exchange);
			}
		});
		server.http.start();
		System.setProperty("http.proxyHost", local.getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
		return server;
	}

	/** Closes the server. The proxy properties keep naming its port, so the app sees connection failures. */
	public void stop() {
		http.stop(0);
	}

	public WeatherServer putForecast(String code, Day... days) {
		Day[] seven = new Day[7];
		for (int i = 0; i < 7; i++) {
			seven[i] = days[Math.min(i, days.length - 1)];
		}
		forecasts.put(code, seven);
		return this;
	}

	/** Text served for any request whose path ends with "/" + path. */
	public WeatherServer putText(String path, String text) {
		texts.put(path, text);
		return this;
	}

	public WeatherServer setZipped(boolean zipped) {
		this.zipped = zipped;
		return this;
	}

	/** "host/path" of every request so far, in order. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		synchronized (this) {
			requests.add(host + path);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = null;
		String type = "text/html; charset=utf-8";
		for (Map.Entry<String, String> text : texts.entrySet()) {
			if (path.endsWith("/" + text.getKey())) {
				body = text.getValue().getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			}
		}
		if (body == null) {
			if (name.endsWith(".bat")) {
				type = "application/octet-stream";
				String stem = name.substring(0, name.length() - 4);
				body = stem.startsWith("s_") || stem.startsWith("d_") ? groupFile(name, stem.substring(2)) : cityFile(stem);
			} else if (name.endsWith(".shtml")) {
				body = page(name.substring(0, name.length() - 6));
			} else if (!name.endsWith(".txt")) {
				body = ("<html><head><meta charset=\"utf-8\"></head><body><p>" + host + path + "</p></body></html>")
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private byte[] cityFile(String code) throws IOException {
		Day[] days = forecasts.get(code);
		if (days == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(WeatherParser.dateBytes(new Date()));
		for (Day day : days) {
			out.write(day.encode());
		}
		return out.toByteArray();
	}

	/** key: "全国", a province, or "province-city" (CityCodes' rows decide which codes belong). */
	private byte[] groupFile(String fileName, String key) throws IOException {
		Map<String, String> regionOf = new HashMap<String, String>();
		for (String row : CityCodes.getCityEntries()) {
			String[] parts = row.split("-");
			regionOf.put(parts[0], parts[1] + "-" + parts[2] + "-" + parts[3]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(WeatherParser.dateBytes(new Date()));
		for (Map.Entry<String, Day[]> forecast : forecasts.entrySet()) {
			String region = regionOf.get(forecast.getKey());
			if (key.equals("全国") || region != null && (region.equals(key) || region.startsWith(key + "-"))) {
				out.write(WeatherParser.intToBytes(Integer.parseInt(forecast.getKey())));
				for (Day day : forecast.getValue()) {
					out.write(day.encode());
				}
			}
		}
		if (!zipped) {
			return out.toByteArray();
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(zip);
		zos.putNextEntry(new ZipEntry(fileName));
		zos.write(out.toByteArray());
		zos.closeEntry();
		zos.close();
		return zip.toByteArray();
	}

	/** The seven-day list in the "c7d" layout both app parsers read (today first, no 昨天 column). */
	private byte[] page(String code) {
		Day[] days = forecasts.get(code);
		if (days == null) {
			return null;
		}
		String[] labels = { "今天", "明天", "后天", "", "", "", "" };
		Calendar cal = new GregorianCalendar();
				StringBuilder html = new StringBuilder();
		html.append("<html><head><meta charset=\"utf-8\"><title>").append(code).append("</title></head><body>\n");
		html.append("<div id=\"7d\" class=\"c7d\">\n<ul class=\"t clearfix\">\n");
		for (int i = 0; i < days.length; i++) {
			Day day = days[i];
			html.append("<li>\n<h1>").append(cal.get(Calendar.DAY_OF_MONTH)).append("日");
			if (labels[i].length() > 0) {
				html.append("（").append(labels[i]).append("）");
			}
			html.append("</h1>\n<p class=\"wea\">").append(day.text).append("</p>\n<p class=\"tem\">\n");
			if (day.high != null) {
				html.append("<span>").append(day.high).append("℃</span>/");
			}
			html.append("<i>").append(day.low).append("℃</i>\n</p>\n<p class=\"win\">\n<em>\n");
			html.append("<span title=\"").append(day.windDay).append("\"></span>\n");
			html.append("<span title=\"").append(day.windNight).append("\"></span>\n");
			html.append("</em>\n<i>").append(day.power).append("</i>\n</p>\n</li>\n");
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		html.append("</ul>\n</div>\n</body></html>\n");
		return html.toString().getBytes(StandardCharsets.UTF_8);
	}
}
