// Stand-in for the maker's gateway behind HttpRequest (that server can't be had): a plain HTTP
// server on a raw socket. For GET ...?act=N&data=JSON it prints what it got and answers the entry
// that the data file holds under act, then data's packname, or "0" when it holds none.
// Run: java -cp target/classes:<android-all jar, for org.json> gateway.GatewayServer PORT DATA_FILE
package gateway;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class GatewayServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		JSONObject entries = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("gateway listening on port " + port);
			while (true) {
				try (Socket socket = server.accept()) {
					answer(socket, entries);
				} catch (Exception e) {
					System.out.println("gateway: " + e);
				}
			}
		}
	}

	private static void answer(Socket socket, JSONObject entries) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String requestLine = in.readLine();
		if (requestLine == null) {
			return;
		}
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			// headers are not needed
		}
		String[] parts = requestLine.split(" ");
		String target = parts.length > 1 ? parts[1] : "";
		String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";

		String act = parameter(query, "act");
		String data = parameter(query, "data");
		System.out.println("gateway: act=" + act + " data=" + data);

		String body = "0";
		if (act != null && data != null && entries.has(act)) {
			String packname = new JSONObject(data).optString("packname");
			Object entry = entries.getJSONObject(act).opt(packname);
			if (entry != null) {
				body = entry.toString();
			}
		}

		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	// data is raw JSON that may hold '&' inside strings, so it runs up to the "&test=" that follows it.
	private static String parameter(String query, String name) throws Exception {
		int at = ("&" + query).indexOf("&" + name + "=");
		if (at < 0) {
			return null;
		}
		int start = at + name.length() + 1;
		int end = name.equals("data") ? query.lastIndexOf("&test=") : query.indexOf('&', start);
		if (end < start) {
			end = query.length();
		}
		return URLDecoder.decode(query.substring(start, end).replace("+", "%2B"), "UTF-8");
	}
}
