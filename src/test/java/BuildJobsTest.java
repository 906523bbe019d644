/*
 * Plays the one-player game through Driver, starting from the name panel. Each test goes through
 * VS COM and the settings card to the select card, then plays, free-plays or pauses. The Driver is
 * kept in d from OneWindow, which closes it after each test; stage play ends either on the next
 * stage or on the ranking entry card, depending on the player's rank.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The one-player game from index.html: stage play, free play, pause. */
public class BuildJobsTest extends OneWindow {
	private void toSelect(String name, boolean free) throws Exception {
		// Uses index.html and the Small board unless a test gives others.
		toSelect("index.html", name, "Small", free);
	}

	private void toSelect(String page, String name, String size, boolean free) throws Exception {
		d = new Driver(page);
		d.type(name);
		d.press("VS COM");
		d.check(size, true);
		d.check("Free play", free);
		d.press("OK");
		// The select card is recognised by its "Player1" label.
		Driver.waitFor("the select card", () -> d.shows("Player1"), 5000);
	}

	private static int lines(Stage s) throws Exception {
		int n = 0;
		// A line slot counts as drawn when its p0 is set.
		for (GrpLine l : (GrpLine[]) Driver.field(s, "line")) {
			if (l.p0 != null) n++;
		}
		return n;
	}

	@Test
	public void stagePlayDrawsTheClickedLineAndGoesOnByPlace() throws Exception {
		toSelect("Tester", false);
		d.press("OK");
		Driver.waitFor("the game", () -> d.game.mode == GameApp.MODE_GAME, 5000);
		// A Small stage-play game has four characters, and the game starts on stage 1.
		assertEquals(4, d.charm().getSuu());
		assertEquals(1, d.game.getClearStage());

		// the player goes first: a click on a point and another draws that line
		Stage s = d.stage();
		// Point q is the one getNearPtUniq finds from point 0's position; clicking point 0 and
		// then q draws the first line between them.
		int q = s.getNearPtUniq(s.getPtX(0), s.getPtY(0), 0);
		d.click(s.getPtX(0), s.getPtY(0));
		d.click(s.getPtX(q), s.getPtY(q));
		Driver.waitFor("the line", () -> { try { return lines(s) >= 1; } catch (Exception e) { return false; } }, 5000);
		GrpLine first = ((GrpLine[]) Driver.field(s, "line"))[0];
		assertTrue(first.equals(new java.awt.Point(s.getPtX(0), s.getPtY(0)), new java.awt.Point(s.getPtX(q), s.getPtY(q))));

		d.playOut(false);
		int rank = d.charm().getPlayerRank();
		d.click(10, 10);            // a click ends the ending
		// Rank 1 goes on to stage 2; any lower rank goes to the entry card, which shows the name
		// and "Stage 1  Small  Count mode".
		if (rank <= 1) {
			Driver.waitFor("stage 2", () -> d.game.mode == GameApp.MODE_GAME, 5000);
			assertEquals(2, d.game.getClearStage());
		} else {
			Driver.waitFor("the entry card", () -> d.game.mode == GameApp.MODE_ENTRY && d.shows("Ranking Entry"), 5000);
			assertTrue(d.shows("Tester"));
			assertTrue(d.shows("Stage 1  Small  Count mode"));
		}
	}

	@Test
	public void freePlaySeatsTheChosenComsAndReturnsToTheSelectCard() throws Exception {
		toSelect("Free", true);
		// Free play shows three COM rows; level 3 sets LV-4 and level 4 leaves a seat empty, so
		// the game has the player and one COM, two in all.
		assertEquals(3, d.showing(ComPanel.class, "").size());
		ComPanel[] rows = d.showing(ComPanel.class, "").toArray(new ComPanel[0]);
		rows[0].setLevel(3);        // LV-4
		rows[1].setLevel(4);        // -----
		rows[2].setLevel(4);
		d.press("Shuffle");
		Driver.waitFor("the game", () -> d.game.mode == GameApp.MODE_GAME, 5000);
		assertTrue(d.game.free);
		assertEquals(2, d.charm().getSuu());

		d.playOut(false);
		d.click(10, 10);
		Driver.waitFor("the select card", () -> d.game.mode == GameApp.MODE_TITLE && d.shows("Player1"), 5000);
		// After the ending, free play goes back to the select card with all three COM rows still
		// shown.
		assertEquals(3, d.showing(ComPanel.class, "").size());
	}

	@Test
	public void aDebugBoardWithChancePlaysThrough() throws Exception {
		toSelect("debug.html", "Debugger", "Debug", false);      // Chance is on by default
		d.press("OK");
		Driver.waitFor("the game", () -> d.game.mode == GameApp.MODE_GAME, 5000);
		// The Debug board has SUU_PT = 4, a 2 x 2 board.
		assertEquals(4, (int) (Integer) Driver.field(d.stage(), "SUU_PT"));
		d.playOut(false);
	}

	@Test
	public void pauseCancelGoesOnAndOkGoesToTheTitle() throws Exception {
		toSelect("Pauser", false);
		d.press("OK");
		Driver.waitFor("the game", () -> d.game.mode == GameApp.MODE_GAME, 5000);
		d.key('p');
		Driver.waitFor("the pause card", () -> d.shows("Pause"), 5000);
		d.press("Cancel");
		Driver.waitFor("the game again", () -> !d.shows("Pause"), 5000);
		assertEquals(GameApp.MODE_GAME, d.game.mode);
		// Cancel resumes the game and clears the pause flag.
		assertFalse((Boolean) Driver.field(d.game, "pause"));

		d.click(390, 390);          // a click on the board gives the game the keys back
		// Upper-case 'P' pauses as well, and the pause card's Ok leads to the title.
		d.key('P');
		Driver.waitFor("the pause card", () -> d.shows("Pause"), 5000);
		d.press("Ok");
		Driver.waitFor("the title", () -> d.game.mode == GameApp.MODE_TITLE, 5000);
	}
}
