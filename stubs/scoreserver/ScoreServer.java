/*
 * STAND-IN for the game's score server (https://scores.studio.example), which is not rebuilt.
 * It keeps the submitted scores in memory (one row per game and player id, the latest score) and
 * answers /ranks, /scoresubmit and /time in the line formats that zennerel.SaladScores,
 * ScoreListTask, ScoreSubmitTask and ServerTimeTask read:
 *   /ranks?game=G&top=T&count=C[&playerid=P]  "top:<first row, 0-based>" then "rank|playerid|name|score"
 *                                             rows (rank 1-based); with a known playerid the rows
 *                                             start at that player; "error:<msg>" on a bad request
 *   POST /scoresubmit game,playerid,name,score,check  "ok", or "error:<msg>"
 *   /time                                     the time now, "yyyy-MM-dd HH:mm:ss" in GMT
 * Run: java stubs/scoreserver/ScoreServer.java [port]   (default 8765, 0 = any free port; it prints
 * "listening on <port>"), then start the game with -Dscores.url=http://localhost:<port>.
 * It listens on the loopback address only.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class ScoreServer
{
	private static final class Row
	{
		String playerId;
		String name;
		long score;
	}

	/** game id -> rows, highest score first */
	private static final Map<String, List<Row>> games = new HashMap<>();

	public static void main(String[] args) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				args.length > 0 ? Integer.parseInt(args[0]) : 8765), 0);
		server.createContext("/ranks", ex -> reply(ex, ranks(form(ex.getRequestURI().getRawQuery()))));
		server.createContext("/scoresubmit", ex -> reply(ex, submit(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))));
		server.createContext("/time", ex -> reply(ex, time()));
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	private static synchronized String ranks(Map<String, String> q)
	{
		List<Row> rows = games.get(q.get("game"));
		if (rows == null) return "error:No scores for this game";
		int top, count;
		try {
			top = Math.max(0, Integer.parseInt(q.get("top")));
			count = Integer.parseInt(q.get("count"));
		}
		catch (NumberFormatException e) {
			return "error:Bad request";
		}
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).playerId.equals(q.get("playerid"))) top = i;
		StringBuilder sb = new StringBuilder("top:" + top + "\n");
		for (int i = top; i < Math.min(rows.size(), top + count); i++)
			sb.append(i + 1).append('|').append(rows.get(i).playerId).append('|').append(rows.get(i).name).append('|').append(rows.get(i).score).append('\n');
		return sb.toString();
	}

	private static synchronized String submit(Map<String, String> q)
	{
		Row row = new Row();
		try {
			row.score = Long.parseLong(q.get("score"));
			// the game's check field: 233953579 * score mod 769750829
			if (Long.parseLong(q.get("check")) != (233953579L * row.score) % 769750829L) return "error:Bad check";
		}
		catch (NumberFormatException e) {
			return "error:Bad request";
		}
		row.playerId = q.get("playerid");
		if (q.get("game") == null || row.playerId == null || q.get("name") == null) return "error:Bad request";
		row.name = q.get("name").replaceAll("[|\\r\\n]", "");	// keeps the row one line of four fields
		List<Row> rows = games.computeIfAbsent(q.get("game"), g -> new ArrayList<>());
		rows.removeIf(r -> r.playerId.equals(row.playerId));
		int at = 0;
		while (at < rows.size() && rows.get(at).score >= row.score) at++;
		rows.add(at, row);
		return "ok";
	}

	private static String time()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	private static Map<String, String> form(String s)
	{
		Map<String, String> q = new HashMap<>();
		if (s != null)
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return q;
	}

	private static void reply(HttpExchange ex, String body) throws java.io.IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
