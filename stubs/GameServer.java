/*
 * GameServer: a stand-in for Bermuda's web server, not the real one.
 * It serves the applet's document base (src/main/webapp) over HTTP on localhost,
 * and answers from memory the two CGIs the applet calls:
 *   cgi/addScoreBM.cgi  the ranking (one list for each board size and mode)
 *   cgi/roomBM.cgi      the net play waiting room and its tables
 * Run with the JDK alone: java stubs/GameServer.java [port] (8080 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	private static final int[] MAX_MEMBER = {2, 2, 3, 4};
	private static final int[] SUU_PT = {3 * 3, 4 * 4, 5 * 5, 2 * 2};

	// ranking: "size mode" -> entries, highest stage first
	private final Map<String, List<Integer>> ranking = new HashMap<>();

	// room: names by id (null = free id), and the tables
	private final List<String> names = new ArrayList<>();
	private final Tbl[] tables = new Tbl[MAX_MEMBER.length];
	private int gameCount = 0;

	private static class Tbl {
		int[] member, gameMember, doer, p0, p1, time;
		boolean[] ready;
		boolean playing, settei;
		int size, chance, mode, gameNo, moves;
		long start;
		int[] board = new int[0];

		Tbl(int n) {
			member = new int[n];
			ready = new boolean[n];
			reset();
		}

		void reset() {
			java.util.Arrays.fill(member, -1);
			java.util.Arrays.fill(ready, false);
			playing = false;
			settei = false;
			size = chance = mode = 0;
		}

		int seatOf(int id) {
			for (int i = 0; i < member.length; i++) {
				if (member[i] == id) return i;
			}
			return -1;
		}
	}

	public GameServer() {
		for (int i = 0; i < tables.length; i++) tables[i] = new Tbl(MAX_MEMBER[i]);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port, new File("src/main/webapp"));
		System.out.println("Bermuda: http://localhost:" + server.getAddress().getPort() + "/index.html");
	}

	public static HttpServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		GameServer game = new GameServer();
		server.createContext("/", ex -> game.handle(ex, root));
		server.start();
		return server;
	}

	private void handle(HttpExchange ex, File root) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] body;
		int code = 200;
		if (path.endsWith("/cgi/addScoreBM.cgi")) {
			body = addScore(q).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/cgi/roomBM.cgi")) {
			body = room(q).getBytes(StandardCharsets.UTF_8);
		} else {
			File f = new File(root, path);
			if (path.contains("..") || !f.isFile()) {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else {
				body = Files.readAllBytes(f.toPath());
			}
		}
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static int num(Map<String, String> q, String key) {
		try {
			return Integer.parseInt(q.get(key));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	// the ranking: answers the place the new entry took
	private synchronized String addScore(Map<String, String> q) {
		String name = q.get("name");
		int stage = num(q, "stage");
		if (name == null || stage < 0) return "-1";
		List<Integer> list = ranking.computeIfAbsent(num(q, "size") + " " + num(q, "mode"), k -> new ArrayList<>());
		int place = 0;
		while (place < list.size() && list.get(place) >= stage) place++;
		list.add(place, stage);
		return String.valueOf(place + 1);
	}

	// the waiting room: a command and its values; the answer begins with a status
	private synchronized String room(Map<String, String> q) {
		String cmd = q.getOrDefault("cmd", "");
		int id = num(q, "id");
		if (cmd.equals("enter")) return enter(q.get("name"));
		int t = num(q, "table");
		Tbl tbl = (t >= 0 && t < tables.length) ? tables[t] : null;
		boolean known = id >= 0 && id < names.size() && names.get(id) != null;
		switch (cmd) {
		case "exit":
			if (!known) return "-1";
			for (Tbl each : tables) leave(each, id, true);
			names.set(id, null);
			return "0";
		case "room":
			return known ? roomState() : "-1";
		case "sit":
			return (known && tbl != null) ? sit(tbl, id) : "-1";
		case "ready":
			return (known && tbl != null) ? ready(tbl, id, num(q, "size"), num(q, "chance"), num(q, "mode")) : "-1";
		case "leave":
			if (!known || tbl == null) return "-1";
			leave(tbl, id, num(q, "score") < 0);
			return "0";
		case "board":
			return (tbl != null && tbl.playing) ? "0" + join(tbl.board) : "-1";
		case "set":
			return (tbl != null && tbl.playing && tbl.gameNo == num(q, "game"))
					? set(tbl, num(q, "seat"), num(q, "p0"), num(q, "p1")) : "-1";
		case "get":
			return (tbl != null && tbl.playing && tbl.gameNo == num(q, "game")) ? get(tbl) : "-1";
		default:
			return "-1";
		}
	}

	private String enter(String name) {
		if (name == null || name.isEmpty() || names.contains(name)) return "-1";
		int id = names.indexOf(null);
		if (id < 0) {
			id = names.size();
			names.add(name);
		} else {
			names.set(id, name);
		}
		return "0 " + id;
	}

	private String roomState() {
		StringBuilder sb = new StringBuilder("0 " + names.size());
		for (String n : names) sb.append(" \"").append(n == null ? "" : n).append('"');
		for (Tbl tbl : tables) {
			sb.append("\n").append(tbl.playing ? 1 : 0).append(' ').append(tbl.settei ? 1 : 0)
				.append(' ').append(tbl.size).append(' ').append(tbl.chance).append(' ').append(tbl.mode)
				.append(' ').append(tbl.gameNo).append(join(tbl.member));
		}
		return sb.toString();
	}

	private static String join(int[] a) {
		StringBuilder sb = new StringBuilder();
		for (int v : a) sb.append(' ').append(v);
		return sb.toString();
	}

	private String sit(Tbl tbl, int id) {
		if (tbl.playing) return "-1";
		for (Tbl each : tables) {
			if (each.seatOf(id) >= 0) return "-1";
		}
		int seat = tbl.seatOf(-1);
		if (seat < 0) return "-1";
		tbl.member[seat] = id;
		tbl.ready[seat] = false;
		return "0";
	}

	// the first ready member sets the table's settings; when every seat is ready, a game starts
	private String ready(Tbl tbl, int id, int size, int chance, int mode) {
		int seat = tbl.seatOf(id);
		if (seat < 0 || tbl.playing) return "-1";
		if (!tbl.settei && size >= 0 && size < SUU_PT.length) {
			tbl.size = size;
			tbl.chance = chance == 1 ? 1 : 0;
			tbl.mode = mode == 1 ? 1 : 0;
			tbl.settei = true;
		}
		tbl.ready[seat] = true;
		for (int i = 0; i < tbl.member.length; i++) {
			if (tbl.member[i] < 0 || !tbl.ready[i]) return "0";
		}
		int n = tbl.member.length;
		tbl.playing = true;
		tbl.gameNo = ++gameCount;
		tbl.moves = 0;
		tbl.start = System.currentTimeMillis();
		tbl.gameMember = tbl.member.clone();
		tbl.doer = tbl.member.clone();
		tbl.p0 = new int[n];
		tbl.p1 = new int[n];
		tbl.time = new int[n];
		java.util.Arrays.fill(tbl.p0, -1);
		java.util.Arrays.fill(tbl.p1, -1);
		tbl.board = new int[SUU_PT[tbl.size] * 2];
		for (int i = 0; i < tbl.board.length; i++) tbl.board[i] = (int) (Math.random() * 256);
		return "0";
	}

	// a member who leaves a game midway (no score) hands the seats it plays to a member still there;
	// one who leaves after its end keeps them, as the others may still be playing its last moves
	private void leave(Tbl tbl, int id, boolean midway) {
		int seat = tbl.seatOf(id);
		if (seat < 0) return;
		tbl.member[seat] = -1;
		tbl.ready[seat] = false;
		int still = -1;
		for (int m : tbl.member) {
			if (m >= 0) still = m;
		}
		if (still < 0) {
			tbl.reset();
		} else if (tbl.playing && midway) {
			for (int i = 0; i < tbl.doer.length; i++) {
				if (tbl.doer[i] == id) tbl.doer[i] = still;
			}
		}
	}

	// a move is taken once, on its seat's turn
	private String set(Tbl tbl, int seat, int p0, int p1) {
		if (seat != tbl.moves % tbl.gameMember.length) return "1";
		tbl.p0[seat] = p0;
		tbl.p1[seat] = p1;
		tbl.time[seat] = (int) ((System.currentTimeMillis() - tbl.start) / 1000);
		tbl.moves++;
		return "0";
	}

	private String get(Tbl tbl) {
		StringBuilder sb = new StringBuilder("0 " + tbl.moves + " " + tbl.gameMember.length);
		for (int i = 0; i < tbl.gameMember.length; i++) {
			sb.append("\n").append(tbl.gameMember[i]).append(' ').append(tbl.doer[i]).append(' ')
				.append(tbl.p0[i]).append(' ').append(tbl.p1[i]).append(' ').append(tbl.time[i]);
		}
		return sb.toString();
	}
}
