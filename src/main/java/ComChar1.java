/*
 * Computer opponent: if the stage reports a pending line (getNextMax above 0), it takes that
 * stored pair of points. Otherwise it picks the point nearest a random screen position, and in
 * faseTo it picks a second point near another random position, passing fromPt to the lookup.
 */
import java.applet.Applet;

public class ComChar1 extends ComChar {
	private int wpno;

	ComChar1(Applet parent, Stage stage) {
		super(parent, stage);
	}

	protected boolean faseFrom() {
		// 既に引かれている場合
		if (stage.getNextMax() > 0) {
			fromPt = stage.getNextNo0();
			wpno = stage.getNextNo1();

		// ランダムに選択
		} else {
			// ランダムにポイントを取得
			fromPt = stage.getNearPtNext((int)(Math.random() * GameApp.width), (int)(Math.random() * GameApp.height));
			wpno = -1;
		}
		
		// Returning false with fromPt at -1 makes BamuChar deactivate this character.
		if (fromPt <= -1) {
			return false;
		} else {
			return true;
		}
	}

	protected boolean faseTo() {
		if (wpno > -1) {
			toPt = wpno;
		} else {
			// ランダムにポイントを取得
			toPt = stage.getNearPtUniq((int)(Math.random() * GameApp.width), (int)(Math.random() * GameApp.height), fromPt);
		}
			
		return true;
	}
}
