// Stand-in for the SDK server (a game's server is not rebuilt): on 127.0.0.1 it answers the launcher's
// initApplication request with the forced-update settings and serves the update APK.
// Arguments, each optional: port (8960), game key (p2960key), newest version (1), forced 1 or 0 (1),
// APK file (target/app.ap_).
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts each Base64 request to /1 with AES-ECB, keyed by KEY's UTF-8 bytes cut or zero-padded
 * to 16, and stores its info object in lastInfo. It answers result 0 with update data pointing at
 * /update.apk only when the gamekey matches, otherwise result 1. Any failure gives an empty 400.
 */
public class SdkServer {
	// The key that the launcher encrypts its request with
	private static final String KEY = "YOUR_AES_KEY";
	// The info of the last request, for a test to read
	public static JSONObject lastInfo;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8960;
		start(port, args.length > 1 ? args[1] : "p2960key", args.length > 2 ? Integer.parseInt(args[2]) : 1,
				args.length <= 3 || args[3].equals("1"), new File(args.length > 4 ? args[4] : "target/app.ap_"));
		System.out.println("SDK server on http://127.0.0.1:" + port + "/");
	}

	public static HttpServer start(int port, String gameKey, int version, boolean forced, File apk) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/1", exchange -> {
			JSONObject answer = new JSONObject();
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
				byte[] request = Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes());
				lastInfo = new JSONObject(new String(cipher.doFinal(request), StandardCharsets.UTF_8)).getJSONObject("info");
				boolean known = gameKey.equals(lastInfo.getString("gamekey"));
				answer.put("info", new JSONObject().put("result", known ? 0 : 1));
				if (known) {
					answer.put("data", new JSONObject().put("forcedUpdating", new JSONObject().put("status", forced ? 1 : 0)
							.put("version", version).put("openUrl", "http://127.0.0.1:" + port + "/update.apk")));
				}
			} catch (Exception e) {
				send(exchange, 400, new byte[0]);
				return;
			}
			send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/update.apk", exchange -> {
			if (apk.isFile()) {
				send(exchange, 200, Files.readAllBytes(apk.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
