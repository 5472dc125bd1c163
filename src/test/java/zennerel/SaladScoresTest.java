/*
 * Tests SaladScores: parsing score response lines into ScoreRecords, fillPage copying a window of
 * up to 180 loaded rows or returning an error text, when isRangeLoaded holds, and the behaviour
 * when the score server refuses connections. Most checks feed lines straight into receiveScores.
 * serverDown points the scores.url property at a closed local port and restores the property
 * after.
 */
package zennerel;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** The score list rules: response lines, pages of 180 rows and the server being down. */
public class SaladScoresTest
{
	@BeforeClass
	public static void logger()
	{
		if (Gdx.app == null)	// only log() is called here
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class }, (p, m, a) -> null);
	}

	private static List<String> page(int top, int count)
	{
		List<String> lines = new ArrayList<>(Arrays.asList("top:" + top));
		// Rows are "rank|playerId|name|score", with rank top + i + 1 and score 10000 − i.
		// page(120, 2) gives ranks 121 and 122.
		for (int i = 0; i < count; i++) lines.add((top + i + 1) + "|p" + i + "|N" + i + "|" + (10000 - i));
		return lines;
	}

	@Test
	public void responseLines()
	{
		SaladScores s = new SaladScores("g");
		s.fetching = true;
		s.receiveScores(page(120, 2), null);
		assertEquals(120, s.getTopRank());
		assertEquals(2, s.getRecordCount());
		SaladScores.ScoreRecord r = (SaladScores.ScoreRecord) s.records.get(1);
		assertEquals(122, r.rank);
		assertEquals("p1", r.playerId);
		assertEquals("N1", r.name);
		assertEquals(9999, r.score);
		assertFalse(s.isFetching());

		// an error line alone: its text up to the next colon is shown, and no page is loaded
		s.receiveScores(Arrays.asList("error:Unknown game:g"), null);
		assertEquals(0, s.getRecordCount());
		assertEquals(-1, s.getTopRank());
		assertEquals("Unknown game", s.fillPage(0, new ArrayList()));
		assertFalse(s.isRangeLoaded(-1));

		// with records the error is dropped
		List<String> lines = page(0, 1);
		lines.add(0, "error:Busy");
		s.receiveScores(lines, null);
		assertNull(s.fillPage(0, new ArrayList()));
		assertEquals(0, s.getTopRank());

		// a line that is not a record throws
		try {
			// Three fields instead of four throws ArrayIndexOutOfBoundsException. A non-numeric
			// score throws NumberFormatException.
			s.receiveScores(Arrays.asList("top:0", "1|p|N"), null);
			fail();
		}
		catch (ArrayIndexOutOfBoundsException expected) { }
		try {
			s.receiveScores(Arrays.asList("1|p|N|lots"), null);
			fail();
		}
		catch (NumberFormatException expected) { }
	}

	@Test
	public void pageEdges()
	{
		SaladScores s = new SaladScores("g");
		// 181 rows from top 100 hold ranks 101..281.
		s.receiveScores(page(100, 181), null);
		List buffer = new ArrayList();
		assertNull(s.fillPage(100, buffer));
		assertEquals(180, buffer.size());
		assertEquals(101, ((SaladScores.ScoreRecord) buffer.get(0)).rank);
		s.fillPage(150, buffer);
		// From start 150 only 281 − 150 = 131 rows are left. Starts 280 and 281 leave 1 and 0.
		assertEquals("clipped to what was loaded", 131, buffer.size());
		assertEquals(151, ((SaladScores.ScoreRecord) buffer.get(0)).rank);
		s.fillPage(280, buffer);
		assertEquals(1, buffer.size());
		s.fillPage(281, buffer);
		assertEquals(0, buffer.size());
		s.fillPage(99, buffer);
		assertEquals("a start before the page copies nothing", 0, buffer.size());

		// True only at the page's own top, with more rows than one page (181 over 180) and no
		// fetch running.
		assertTrue(s.isRangeLoaded(100));
		assertFalse(s.isRangeLoaded(101));
		assertFalse(s.isRangeLoaded(99));
		s.receiveScores(page(100, 180), null);
		assertFalse("a page with nothing after it", s.isRangeLoaded(100));
		s.receiveScores(page(100, 181), null);
		s.fetching = true;
		assertFalse(s.isRangeLoaded(100));

		assertEquals("no player asked for", -1, s.getPlayerRank());
		assertFalse(s.canRequestTop(0));
	}

	@Test
	public void serverDown() throws Exception
	{
		int port;
		// The port is bound and then closed, so connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
		String before = System.setProperty("scores.url", "http://localhost:" + port);
		try {
			SaladScores s = new SaladScores("g");
			s.receiveScores(page(0, 3), null);
			s.fetchRanks(0, "me");
			// Waits up to 5 seconds for the failed fetch to finish.
			for (int i = 0; i < 500 && s.isFetching(); i++) Thread.sleep(10);
			assertFalse(s.isFetching());
			List buffer = new ArrayList();
			assertEquals("High Score Server Offline", s.fillPage(0, buffer));
			assertEquals(0, buffer.size());
			assertEquals(-1, s.getPlayerRank());

			ArrayBlockingQueue<Object> times = new ArrayBlockingQueue<>(1);
			// On failure the callback gets null, recorded as "none" so the queue can hold it.
			s.fetchServerTime(t -> times.add(t == null ? "none" : t));
			assertEquals("none", times.poll(10, TimeUnit.SECONDS));
		}
		finally {
			if (before == null) System.clearProperty("scores.url"); else System.setProperty("scores.url", before);
		}
	}
}
