/*
 * Checks the name panel's answers to bad names and ranking entries through the local server. enter
 * sets the private stgNo field by reflection, opens the entry card with startEntry on the event
 * thread, and returns the answer label shown after Entry, or "" for other buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.lang.reflect.Field;
import org.junit.Test;

/** The name panel's check, and the ranking entry through the server stand-in. */
public class RankingTest extends OneWindow {
	@Test
	public void theNamePanelKeepsABadNameAndTakesAGoodOne() throws Exception {
		d = new Driver("index.html");
		d.type("");
		d.press("VS COM");
		assertTrue(d.shows("What's your name?"));
		assertTrue(d.shows("No name."));

		// An eleven-letter name is rejected as too long.
		d.type("ABCDEFGHIJK");
		d.press("VS COM");
		assertTrue(d.shows("The name is too long."));

		d.type("A&B");
		d.press("VS COM");
		assertTrue(d.shows("A name can't hold '&'."));

		d.press("Clear");
		assertEquals("", d.one(java.awt.TextField.class, "").getText());

		d.type("Good");
		d.press("VS COM");
		Driver.waitFor("the settings card", () -> d.shows("Settings"), 5000);
	}

	// the entry card as Game.runEntry shows it after a lost stage, stgNo being the stage lost
	private String enter(int stgNo, String button) throws Exception {
		Field f = Game.class.getDeclaredField("stgNo");
		f.setAccessible(true);
		f.setInt(d.game, stgNo);
		EventQueue.invokeAndWait(d.game::startEntry);
		Driver.waitFor("the entry card", () -> d.shows("Ranking Entry"), 5000);
		// The card shows the stage after stgNo: stgNo 2 shows "Stage 3  Small  Count mode".
		assertTrue(d.shows("Stage " + (stgNo + 1) + "  Small  Count mode"));
		String answer = "";
		if (button.equals("Entry")) {
			d.press("Entry");
			// After Entry, the answer is the fourth showing label, and OK then closes the card.
			answer = d.showing(java.awt.Label.class, "").get(3).getText();
			button = "OK";
		}
		d.press(button);
		Driver.waitFor("the title", () -> d.game.mode == GameApp.MODE_TITLE, 5000);
		return answer;
	}

	@Test
	public void entriesTakeTheirPlaceByStageAndCancelSendsNothing() throws Exception {
		d = new Driver("index.html");
		d.type("Ranker");
		d.press("VS COM");
		d.check("Small", true);

		// A later stage ranks higher: stage 3 is No. 1, stage 1 then becomes No. 2, and a Cancel
		// for stage 6 sends nothing, so stage 5 still comes in as No. 1.
		assertEquals("You are No. 1 in the ranking!", enter(2, "Entry"));
		assertEquals("You are No. 2 in the ranking!", enter(0, "Entry"));
		enter(5, "Cancel");
		assertEquals("You are No. 1 in the ranking!", enter(4, "Entry"));

		// With the server stopped, the request fails and the card shows the unreachable message;
		// the server is then started again.
		Driver.server.stop(0);
		assertEquals("Can't reach the ranking server.", enter(1, "Entry"));
		Driver.startServer();
	}
}
