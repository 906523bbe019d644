import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Net play: two applet windows and one server stand-in. */
public class NetTest {
	private Driver a, b;

	@Before
	public void open() throws Exception {
		// Each test gets its own server, which close() stops.
		Driver.startServer();
		// Both windows use debug.html so the Debug board can be chosen.
		a = new Driver("debug.html");
		b = new Driver("debug.html");
	}

	@After
	public void close() throws Exception {
		a.close();
		b.close();
		Driver.server.stop(0);
	}

	private static WaitRoom room(Driver d) throws Exception {
		return (WaitRoom) Driver.field(d.game, "room");
	}

	private static void enter(Driver d, String name) throws Exception {
		d.type(name);
		d.press("VS Human");
	}

	// takes a seat at table 1 and goes through the settings and select cards; the first sets size and Area
	private static void sit(Driver d, String size) throws Exception {
		// The "What's..." label belongs to the name panel; its absence means the room is showing.
		Driver.waitFor("the room", () -> d.game.mode == GameApp.MODE_TITLE && !d.shows("What's"), 5000);
		Thread.sleep(1500);         // the room is fetched once a second
		d.click(160, 92);
		Driver.waitFor("the settings card", () -> d.shows("Settings"), 5000);
		// Only the first member sets size and Area; the second keeps its defaults and is overruled
		// by the table's settings.
		if (size != null) {
			d.check(size, true);
			d.check("Area", true);
		}
		d.check("Select line", true);
		d.press("OK");
		Driver.waitFor("the select card", () -> d.shows("Player1"), 5000);
		d.press("OK");
	}

	private void startGame(String size) throws Exception {
		enter(a, "Alice");
		Driver.waitFor("Alice in the room", () -> { try { return room(a).inRoom(); } catch (Exception e) { return false; } }, 5000);
		// The refusal is checked with no wait, right after the press.
		enter(b, "Alice");
		assertTrue(b.shows("Alice is in use."));
		assertFalse(room(b).inRoom());
		enter(b, "Bob");
		sit(a, size);
		sit(b, null);
		Driver.waitFor("both games", () -> a.game.mode == GameApp.MODE_GAME && b.game.mode == GameApp.MODE_GAME, 10000);
	}

	@Test
	public void twoPlayersPlayOneBoardToTheSameScores() throws Exception {
		startGame("Small");
		Stage sa = a.stage(), sb = b.stage();
		for (int i = 0; i < 9; i++) {
			// A Small board has 3 x 3 = 9 points.
			assertEquals(sa.getPtX(i), sb.getPtX(i));
			assertEquals(sa.getPtY(i), sb.getPtY(i));
		}
		CharManager ca = a.charm(), cb = b.charm();
		for (CharManager c : new CharManager[] {ca, cb}) {
			assertEquals("Alice", c.chara[0].getName());
			assertEquals("Bob", c.chara[1].getName());
		}
		// the second member played with the table's settings, not its own
		assertTrue(b.game.menseki);

		long end = System.currentTimeMillis() + 180000;
		while (a.game.mode == GameApp.MODE_GAME || b.game.mode == GameApp.MODE_GAME) {
			assertTrue("the game did not end", System.currentTimeMillis() < end);
			for (Driver d : new Driver[] {a, b}) {
				// a click also ends the ending: the first to finish may leave before the other has its last move
				if (d.game.mode != GameApp.MODE_TITLE) d.click((int) (Math.random() * 400), (int) (Math.random() * 400));
			}
		}
		for (Driver d : new Driver[] {a, b}) {
			Driver.waitFor("back in the room", () -> d.game.mode == GameApp.MODE_TITLE && !d.shows("What's"), 10000);
			assertTrue(room(d).inRoom());
		}
		assertEquals(ca.getScore(0), cb.getScore(0));
		assertEquals(ca.getScore(1), cb.getScore(1));
		// Equal scores alone could both be 0; at least one must have scored.
		assertTrue(ca.getScore(0) + ca.getScore(1) > 0);
	}

	@Test
	public void aLeaversSeatIsPlayedByTheComputerOnTheOtherMachine() throws Exception {
		startGame("Debug");         // a Debug table with Chance, as a net table may be
		a.click(390, 390);          // a move with Select line: the game waits a second while it is sent
		// Waits past the one-second send before pausing.
		Thread.sleep(1500);
		a.key('p');
		Driver.waitFor("the pause card", () -> a.shows("Pause"), 5000);
		a.press("Ok");
		Driver.waitFor("Alice back in the room", () -> a.game.mode == GameApp.MODE_TITLE, 5000);
		assertTrue(room(a).inRoom());

		b.playOut(true);
		// Alice's seat 0 is now played by the computer.
		assertEquals("COM", b.charm().chara[0].getName());
	}

	@Test
	public void exitLeavesAndALostServerIsToldOnTheNamePanel() throws Exception {
		enter(a, "Alice");
		Driver.waitFor("the room", () -> a.game.mode == GameApp.MODE_TITLE && !a.shows("What's"), 5000);
		a.click(320, 375);          // Exit
		Driver.waitFor("the name panel", () -> a.shows("What's your name?"), 5000);
		assertFalse(room(a).inRoom());

		enter(a, "Alice");
		Driver.waitFor("the room", () -> !a.shows("What's"), 5000);
		// With the server gone, the next room fetch fails and leaves the room with the reason.
		Driver.server.stop(0);
		Driver.waitFor("the name panel", () -> a.shows("What's your name?"), 5000);
		assertTrue(a.shows("Can't reach the server."));
		enter(a, "Alice");
		// A new entry fails at once with the same message.
		assertTrue(a.shows("Can't reach the server."));

		// a move that can't be sent is never complete: PlayManager then times out
		SendThreadPI thread = (SendThreadPI) Driver.field(Driver.field(a.game, "pm"), "thread");
		thread.init(0, 1, 2, 0);
		thread.startSet(0, 1, 2);
		Thread.sleep(1500);
		assertFalse(thread.updateComplete());
		// A new server so that close() has one to stop.
		Driver.startServer();
	}
}
