/*
 * Checks a player's name and enters a score in the online ranking. checkName rejects names that
 * are empty, too long, or that hold whitespace, control characters or any NG_MOJI character.
 * sendScore sends the score as a GET request to a CGI, resolved against the page's document base,
 * and reads the rank from the reply. Each call stores a two-line result in msg1 and msg2, which
 * callers read afterwards through getMessage1 and getMessage2.
 */
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 名前のチェックとランキングへの得点登録
 */
public class Entry {
	private Game main;
	private String cgiUrl;
	private int nameLen;
	/**
	 * Size of the ranking list: a rank above this number is reported as outside the best places.
	 */
	private int suuScore;

	/**
	 * Hold the text of the most recent checkName or sendScore call; both stay empty until one of
	 * those calls is made.
	 */
	private String msg1 = "";
	private String msg2 = "";

	// 名前に使えない文字（送るデータを壊すもの）
	private final static String NG_MOJI = "&=,;+%?#\"'<>\\";

	public Entry(Game main, String cgiUrl, int nameLen, int suuScore) {
		this.main = main;
		this.cgiUrl = cgiUrl;
		this.nameLen = nameLen;
		this.suuScore = suuScore;
	}

	public String getInputMsg() {
		return "Type your name (up to " + nameLen + " characters).";
	}

	/**
	 * 名前のチェック
	 * @return 使えない名前ならtrue
	 */
	public boolean checkName(String name) {
		// The trim makes a name of only spaces count as no name, instead of reaching the
		// whitespace check below.
		if (name == null || name.trim().length() == 0) {
			msg1 = "No name.";
			msg2 = getInputMsg();
			return true;
		}
		if (name.length() > nameLen) {
			msg1 = "The name is too long.";
			msg2 = getInputMsg();
			return true;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isWhitespace(c) || Character.isISOControl(c)) {
				msg1 = "A name can't hold spaces.";
				msg2 = "Please use letters and numbers.";
				return true;
			}
			// Characters are tested in order, so "A&B" stops at '&' and gives "A name can't hold
			// '&'.".
			if (NG_MOJI.indexOf(c) > -1) {
				msg1 = "A name can't hold '" + c + "'.";
				msg2 = "Please use letters and numbers.";
				return true;
			}
		}
		msg1 = "Hello, " + name + "!";
		msg2 = "Good luck!";
		return false;
	}

	public String getMessage1() {
		return msg1;
	}

	public String getMessage2() {
		return msg2;
	}

	/**
	 * ランキングに登録する
	 * @return 登録された順位（失敗は-1）
	 */
	public int sendScore(String name, int stage, int suu, boolean menseki) {
		int rank;
		try {
			// The name is URL-encoded and mode is 1 for menseki, so stage 2, size 4 and count mode
			// give "...&stage=2&size=4&mode=0".
			URL url = new URL(main.getDocumentBase(), cgiUrl
					+ "?name=" + URLEncoder.encode(name, "UTF-8")
					+ "&stage=" + stage + "&size=" + suu
					+ "&mode=" + (menseki ? 1 : 0));
			try (InputStream is = url.openStream()) {
				// Only the first token of the reply is read, and its numeric value is cut down to
				// an int rank.
				StreamTokenizer st = new StreamTokenizer(is);
				st.nextToken();
				rank = (int)st.nval;
			}
		} catch (Exception e) {
			rank = -1;
		}

		// A rank of 0 or below, including the -1 set after any exception, counts as a failed
		// entry.
		if (rank < 1) {
			msg1 = "Can't reach the ranking server.";
			msg2 = "Your score was not entered.";
			return -1;
		}
		// With suuScore 10, rank 12 gives "Not in the best 10 this time.", while rank 10 still
		// counts as in the ranking.
		if (rank > suuScore) {
			msg1 = "You are No. " + rank + ".";
			msg2 = "Not in the best " + suuScore + " this time.";
		} else {
			msg1 = "You are No. " + rank + " in the ranking!";
			msg2 = "Thank you for playing.";
		}
		return rank;
	}
}
