/*
 * Plays VS mode from vs.html with two humans and one COM. The test enters the two names, goes back
 * to the combination card and on to settings, where free play is not offered. It then checks that
 * the select card and the seat order match the names, plays every turn by line, and checks that
 * the ending shows the winner's name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.TextField;
import java.util.List;
import org.junit.Test;

/** VS mode from vs.html: two humans at one mouse and a COM. */
public class VsTest extends OneWindow {
	@Test
	public void twoHumansAndAComPlayInSeatOrderAndTheWinnerIsNamed() throws Exception {
		d = new Driver("vs.html");
		// Picks the combination of two humans and one COM.
		d.check(" Human-[ 2 ]  Com-[ 1 ]", true);
		d.press("Ok");
		Driver.waitFor("the names card", () -> d.shows("P1:"), 5000);
		List<TextField> names = d.showing(TextField.class, "");
		assertEquals(2, names.size());
		EventQueue.invokeAndWait(() -> {
			names.get(0).setText("Ann");
			names.get(1).setText("Ben");
		});
		// The names typed here stay after Back, and the two Ok presses then lead on to the
		// settings card.
		d.press("Back");
		Driver.waitFor("the combination card", () -> d.shows("Combination choice"), 5000);
		d.press("Ok");
		d.press("Ok");
		Driver.waitFor("the settings card", () -> d.shows("Settings"), 5000);
		// VS mode offers no Free play box.
		assertTrue(d.showing(Checkbox.class, "Free play").isEmpty());
		d.check("Small", true);
		d.check("Select line", true);
		d.press("OK");
		Driver.waitFor("the select card", () -> d.shows("Player1"), 5000);
		assertTrue(d.shows("Ann"));
		assertTrue(d.shows("Ben"));
		assertTrue(d.shows("COM"));
		// Each of the three seats is shown as a YouComPanel.
		assertEquals(3, d.showing(YouComPanel.class, "").size());

		d.press("OK");
		Driver.waitFor("the game", () -> d.game.mode == GameApp.MODE_GAME, 5000);
		CharManager charm = d.charm();
		assertEquals(3, charm.getSuu());
		assertEquals("Ann", charm.chara[0].getName());
		assertEquals("Ben", charm.chara[1].getName());
		assertTrue(charm.chara[2] instanceof ComChar);

		// with Select line, each click is the move of the human whose turn it is
		d.playOut(true);
		// The ending's lower text must equal the name CharManager gives as the winner.
		Moji winner = (Moji) Driver.field(Driver.field(d.game, "ending"), "mojiShita");
		assertEquals(charm.getWinnerName(), winner.getMoji());
		int rank = charm.getPlayerRank();
		d.click(10, 10);
		// If the player ranks first, another round starts; otherwise the game goes back to the
		// select card.
		if (rank <= 1) {
			Driver.waitFor("another round", () -> d.game.mode == GameApp.MODE_GAME, 5000);
		} else {
			Driver.waitFor("the select card", () -> d.game.mode == GameApp.MODE_TITLE && d.shows("Player1"), 5000);
		}
	}
}
