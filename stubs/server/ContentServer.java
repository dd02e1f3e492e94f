package com.zalvodor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server: the eleven servlets of com.zalvodor.http.ServletUrl that
 * HttpGetDataUtil fetches with GET .../servlet/GetXxxServlet?date=yyyy-MM-dd.
 *
 * Each servlet answers from its pool data/GetXxxServlet.txt: one item a line, the bean's JSON
 * without id and date (the word servlet: a JSON array of five cards). "@file.png" in quotes is
 * replaced by the bytes of that image as a JSON number array (Gson's byte[]). For a date the pool's
 * item at (day number mod pool size) is answered, each object given "id" (unique per date) and
 * "date" (yyyy-MM-dd, which Gson's default Date adapter reads as local midnight). An empty pool or
 * a date that is no yyyy-MM-dd date answers false.
 *
 * Run: java stubs/server/ContentServer.java [port [data folder]] (defaults 8080, stubs/server/data)
 */
public class ContentServer {

	private static final Pattern OBJECT = Pattern.compile("\\{(?=\")");
	private static final Pattern IMAGE = Pattern.compile("\"@([\\w.]+)\"");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		start(port, dir);
		System.out.println("content server on http://localhost:" + port + " from " + dir.toAbsolutePath());
	}

	/** Starts the server on port (0 = a free one) answering from the pools in dir. */
	public static HttpServer start(int port, Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/servlet/", ex -> answer(ex, dir));
		server.start();
		return server;
	}

	private static void answer(HttpExchange ex, Path dir) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/servlet/".length());
		Path pool = dir.resolve(name + ".txt");
		if (!name.matches("\\w+") || !Files.exists(pool)) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String date = null;
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("date=")) {
				date = pair.substring(5);
			}
		}
		byte[] body = reply(pool, dir, date).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String reply(Path pool, Path dir, String date) throws IOException {
		LocalDate day;
		try {
			day = LocalDate.parse(date);
		} catch (RuntimeException e) {
			return "false";
		}
		List<String> items = Files.readAllLines(pool, StandardCharsets.UTF_8).stream()
				.filter(line -> !line.isBlank()).toList();
		if (items.isEmpty()) {
			return "false";
		}
		String item = items.get(Math.floorMod(day.toEpochDay(), items.size()));
		int[] k = { 0 };
		item = OBJECT.matcher(item).replaceAll(
				m -> "{\"id\":" + (day.toEpochDay() * 10 + k[0]++) + ",\"date\":\"" + day + "\",");
		return IMAGE.matcher(item).replaceAll(m -> {
			try {
				return Arrays.toString(Files.readAllBytes(dir.resolve(m.group(1))));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
