/*
 * Client for a remote high-score service. fetchRanks and submitScore build request URLs with
 * encoded query fields, then start a background thread running a task that is handed this object.
 * receiveScores turns response lines into records and status. The fetching, loaded and submitting
 * flags, together with topRank, records and errorMessage, are the state that screens poll through
 * isFetching, isRangeLoaded, fillPage and getPlayerRank. Records hold a window of ranks beginning
 * at topRank, so page positions are converted by subtracting topRank.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zennerel.base.TimeSpan;

public final class SaladScores {

	/**
	 * compareTo orders by descending score, so sorting puts the highest score first.
	 */
	public static class ScoreRecord implements Serializable, Comparable
	{
		private static final long serialVersionUID = -6622704092732416541L;

		public String playerId;
		public String name;
		public int score;
		public Date time;
		public int rank;

		public ScoreRecord(String n, int s)
		{
			name = n;
			score = s;
			time = new Date();
		}

		@Override
		public int compareTo(Object other)
		{
			return ((ScoreRecord)other).score - score;
		}
	}

	private static TimeSpan requestTimeout = TimeSpan.fromMilliseconds(6000);
	static TimeSpan submitTimeout = TimeSpan.fromMilliseconds(6000);
	
	private final int maxEntries = 25;
	
	private final String offlineMessage = "High Score Server Offline";

	// The score server; -Dscores.url=http://localhost:PORT points the game at the stand-in in stubs/.
	private static String serverUrl() {
		return System.getProperty("scores.url", "https://scores.studio.example");
	}

	/**
	 * Rank of the first entry in records, set by a top line and -1 after an error line;
	 * getPlayerRank reports it for player queries.
	 */
	int topRank;
	
	List<ScoreRecord> records;
	@SuppressWarnings("unused")
	private List history;
	
	String errorMessage = null;
	private boolean fetchCancelled;
	private String playerFilter = null;
	private String gameId;
	
	boolean loaded = false;
	boolean submitting = false;
	boolean fetching = false;
	
	private Date submitTime;
	private Date fetchTime;
	private Thread requestThread;
	
	public SaladScores(String game) {
		gameId = game;
		history = new ArrayList();
		records = new ArrayList<>();
	}
	
	void submitFinished() {
		submitting = false;
	}
	
	// Parses the server's response lines: "top:<n>", "error:<msg>" or "rank|playerid|name|score".
	void receiveScores(List<String> lines, String error) {
		records.clear();
		// When error is set, records stay empty, the offline message replaces any earlier one, and
		// loaded is left unchanged.
		if (error == null) {
			for (String line : lines) {
				if (line.startsWith("top:")) {
					// A line such as top:40 sets topRank to 40; split keeps only the text after
					// the first colon, up to any next colon.
					topRank = Integer.parseInt(line.split(":")[1]);
					continue;
				}
				if (line.startsWith("error:")) {
					errorMessage = line.split(":")[1];
					topRank = -1;
					continue;
				}
				// For example, 12|p1|x|900 becomes rank 12, player p1, name x and score 900.
				String[] parts = line.split("\\|");
				ScoreRecord record = new ScoreRecord(parts[2], Integer.parseInt(parts[3]));
				record.rank = Integer.parseInt(parts[0]);
				record.playerId = parts[1];
				records.add(record);
			}
			Gdx.app.log("scores", "received " + records.size() + " scores");
			// An error line's message survives only when no records came back.
			if (records.size() > 0) {
				errorMessage = null;
			}
			loaded = true;
			fetching = false;
			return;
		}
		errorMessage = offlineMessage;
		fetching = false;
	}
	
	/**
	 * Converts an absolute start rank into an index into records. With topRank 40 and start 45, it
	 * copies from index 5, up to 180 records, and stops at the end of the list; a start below
	 * topRank copies nothing. Returns the current error text, or null.
	 */
	public final String fillPage(int start, List<ScoreRecord> buffer) {
		buffer.clear();
		int listSize = 180;
		start -= topRank;
		int end = start + listSize;
		for(int i = start; i < end && i >= 0 && i < records.size(); i++) {
			buffer.add(records.get(i));
		}
		return errorMessage;
	}
	
	/**
	 * Any earlier request thread is interrupted before the new one starts, and a negative top is
	 * raised to 0. Each URL carries a random nonce. If building the URL fails, the offline message
	 * is set and fetching ends at once.
	 */
	public final void fetchRanks(int top, String playerId) {
		fetching = true;
		loaded = false;
		fetchTime = new Date();
		if (requestThread != null) requestThread.interrupt();
		topRank = Math.max(0,  top);
		fetchCancelled = false;
		playerFilter = playerId;
		try {
			String url = serverUrl() + "/ranks?game=" + gameId + "&nonce=" + MathUtils.random();
			if (playerId != null) {
				url += ("&playerid=" + URLEncoder.encode(playerId, "UTF-8"));
			}
			url += ("&top=" + topRank);
			url += ("&count=" + 181);
			requestThread = new Thread(new ScoreListTask(this, this, url));
			requestThread.start();
		}
		catch (Exception e) {
			errorMessage = offlineMessage;
			fetching = false;
		}
	}
	
	/**
	 * The player id is read from SettingsStore.settings, so settings must be loaded first;
	 * version, meta0 and meta1 are added only when non-null.
	 */
	public final void submitScore(String name, long score, String category, String username) {
		submitting = true;
		submitTime = new Date();
		try {
			String url = serverUrl() + "/scoresubmit" + "?nonce=" + MathUtils.random();
			StringBuilder sb = new StringBuilder();
			sb.append("game=" + gameId);
			sb.append("&playerid=" + URLEncoder.encode(SettingsStore.settings.PlayerId, "UTF-8"));
			sb.append("&name=" + URLEncoder.encode(name, "UTF-8"));
			sb.append("&score=" + score);
			String str = SaladGame.sharedService.getVersion();
			if (str != null) {
				sb.append("&version=" + str);
			}
			if (category != null) {
				sb.append("&meta0=" + URLEncoder.encode(category, "UTF-8"));
			}
			if (username != null) {
				sb.append("&meta1=" + URLEncoder.encode(username, "UTF-8"));
			}
			// checksum derived from the score
			sb.append("&check=" + (233953579L * score) % 769750829L);
			requestThread = new Thread(new ScoreSubmitTask(this, this, url, sb.toString()));
			requestThread.start();
		}
		catch (Exception e) {
			Gdx.app.log("ranks", "submission error: " + e.getMessage());
		}
	}
	
	public final void fetchServerTime(TimeCallback callback) {
		new Thread(new ServerTimeTask(this, this, serverUrl() + "/time", callback)).start();
	}

	public final boolean isFetching() {
		return fetching;
	}
	
	/**
	 * A new window may be requested only when no fetch is running and top is positive.
	 */
	public final boolean canRequestTop(int top) {
		return !fetching && top > 0;
	}
	
	public final int getTopRank() {
		return topRank;
	}
	
	/**
	 * True when a 180-rank page starting at start lies inside the loaded window. With topRank 40
	 * and 200 records, start 40 qualifies (220 < 240) but start 60 does not (240 < 240 fails).
	 */
	public final boolean isRangeLoaded(int start) {
		int cap = 180;
		return (!fetching && start != -1 &&
				topRank != -1 &&
				start >= topRank &&
				start + cap < topRank + records.size());
	}
	
	public final int getRecordCount() {
		return records.size();
	}
	
	public final int getPlayerRank() {
		return (playerFilter != null && loaded) ? topRank : -1;
	}

	/**
	 * Leaves the fetching and submitting flags as they are.
	 */
	public final void reset() {
		records.clear();
		errorMessage = null;
		playerFilter = null;
		loaded = false;
		topRank = 0;
	}
}
