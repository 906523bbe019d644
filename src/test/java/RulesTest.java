/*
 * Checks the scoring through Game.setLine on a fixed Small board, loaded into the stage by
 * initPoints from a token string, and checks CharManager's Chance rates. One Driver window and its
 * server are shared by every test in the class and closed after all of them.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.StreamTokenizer;
import java.io.StringReader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The scoring rules the games rest on: Count and Area modes, closed triangles, Chance. */
public class RulesTest {
	private static Driver d;

	@BeforeClass
	public static void open() throws Exception {
		Driver.startServer();
		d = new Driver("index.html");
	}

	@AfterClass
	public static void close() throws Exception {
		d.close();
		Driver.server.stop(0);
	}

	// a Small board, 3 x 3 at (33, 33) + 133 steps; point 1 is moved down to (166, 99)
	private Stage board() throws Exception {
		Stage s = d.stage();
		s.init();
		// initPoints reads the board from a tokenizer, the same way it reads the net board reply.
		s.initPoints(0, new StreamTokenizer(new StringReader("0 0  0 255  0 0  0 0 0 0 0 0 0 0 0 0 0 0")));
		return s;
	}

	@Test
	public void countModeScoresTrianglesTimesTheRateAndAreaModeTheirArea() throws Exception {
		board();
		// A line that closes no triangle scores 0.
		assertEquals(0, d.game.setLine(0, 1, Color.red, 2, false));
		assertEquals(0, d.game.setLine(0, 3, Color.red, 2, false));
		assertEquals(0, d.game.setLine(1, 4, Color.red, 2, false));
		assertEquals(0, d.game.setLine(4, 3, Color.red, 2, false));
		// one line closes 0-1-3 and 1-4-3 at once
		assertEquals(2 * 2, d.game.setLine(1, 3, Color.red, 2, false));

		// In Area mode, the triangle 0-1-3 scores its area, 133 * 133 / 2 = 8844.5, within 1.0.
		board();
		d.game.setLine(0, 1, Color.red, 1, true);
		d.game.setLine(1, 3, Color.red, 1, true);
		int area = d.game.setLine(3, 0, Color.red, 1, true);
		assertEquals(133 * 133 / 2.0, area, 1.0);
	}

	@Test
	public void aTriangleHoldingAnotherPointDoesNotFill() throws Exception {
		board();
		d.game.setLine(0, 2, Color.red, 1, false);
		d.game.setLine(2, 7, Color.red, 1, false);
		// Closing 0-2-7 scores 0, as the test's name gives, because the triangle holds another
		// point.
		assertEquals(0, d.game.setLine(7, 0, Color.red, 1, false));
	}

	@Test
	public void aCopyTakesEveryVertex() {
		PolygonPlus p = new PolygonPlus();
		for (int i = 0; i < 5; i++) p.addPoint(i, 10 * i);
		PolygonPlus to = new PolygonPlus();
		p.copy(to);
		// The copy holds all five vertices, and the last y is 10 * 4 = 40.
		assertEquals(5, to.npoints);
		assertEquals(40, to.ypoints[4]);
	}

	@Test
	public void chanceRaisesTheLaggingRatesUpToFour() throws Exception {
		CharManager charm = new CharManager();
		// With scores 100, 80, 60 and 0, the top score 100 and a cap of 4, the rates come out 1,
		// 2, 3 and 4.
		int[] score = {100, 80, 60, 0};
		PlayChar[] c = new PlayChar[score.length];
		for (int i = 0; i < c.length; i++) {
			c[i] = new PlayChar(d.game, d.stage());
			c[i].score = score[i];
			charm.addItem(c[i]);
		}
		charm.setRate(charm.getTopScore(), 4);
		int[] rate = new int[c.length];
		for (int i = 0; i < c.length; i++) rate[i] = (Integer) Driver.field(c[i], "rate");
		assertEquals("[1, 2, 3, 4]", java.util.Arrays.toString(rate));
	}
}
