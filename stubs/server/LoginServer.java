// Stand-in for the game's login server (not rebuilt here): on 127.0.0.1:80 it answers
// GET /sdk/api/login.php?name=&uid=&ext= with code 1 and the account as content when name and
// uid are given, and with code 0 and a msg otherwise. The hosts file that the tests read points
// login.example at it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/sdk/api/login.php", LoginServer::verify);
		server.start();
		return server;
	}

	private static void verify(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] field = pair.split("=", 2);
			query.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		String name = query.getOrDefault("name", "");
		String uid = query.getOrDefault("uid", "");
		JSONObject answer = new JSONObject();
		try {
			if (name.isEmpty() || uid.isEmpty()) {
				answer.put("code", 0).put("msg", "缺少name或uid");
			} else {
				answer.put("code", 1).put("content", new JSONObject().put("uid", uid).put("name", name).toString());
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
