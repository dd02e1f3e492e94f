package com.zalvodor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public class ContentServerTest {

	private static HttpServer server;

	@BeforeClass
	public static void start() throws IOException {
		server = ContentServer.start(0, Paths.get("stubs/server/data"));
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static String get(String servletAndQuery) throws IOException {
		URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/servlet/" + servletAndQuery);
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void answersTheItemOfTheDateAndTheSameItemAgain() throws IOException {
		String first = get("GetStoryServlet?date=2014-01-05");
		JsonObject story = JsonParser.parseString(first).getAsJsonObject();
		assertEquals("2014-01-05", story.get("date").getAsString());
		assertEquals(first, get("GetStoryServlet?date=2014-01-05"));
		JsonObject next = JsonParser.parseString(get("GetStoryServlet?date=2014-01-06")).getAsJsonObject();
		assertNotEquals(story.get("id"), next.get("id"));
	}

	@Test
	public void answersFalseForABadDate() throws IOException {
		assertEquals("false", get("GetStoryServlet?date=2014-02-30"));
	}
}
