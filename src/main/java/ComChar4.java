/*
 * Computer opponent that calls getNext2Max and then reads the getNext2No0 and getNext2No1 pair. If
 * the second point is -1, faseTo falls back to a point near a random screen position.
 */
import java.applet.Applet;

public class ComChar4 extends ComChar {
	private int wpno;

	ComChar4(Applet parent, Stage stage) {
		super(parent, stage);
	}

	protected boolean faseFrom() {
		stage.getNext2Max();
		fromPt = stage.getNext2No0();
		wpno = stage.getNext2No1();
		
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
