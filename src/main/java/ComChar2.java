/*
 * Computer opponent that tries three sources in order. First it takes the pending pair when
 * getNextMax is above 0. Next it takes the pair from getNextMin0 and getNextMin1 when getNext2Min
 * is not -1. Failing both, it takes the point nearest a random screen position, and faseTo then
 * picks a random second point.
 */
import java.applet.Applet;

public class ComChar2 extends ComChar {
	private int wpno;

	ComChar2(Applet parent, Stage stage) {
		super(parent, stage);
	}

	protected boolean faseFrom() {
		// 既に引かれている場合
		if (stage.getNextMax() > 0) {
			fromPt = stage.getNextNo0();
			wpno = stage.getNextNo1();
			
		// 次線で最少のものを選択
		} else if (stage.getNext2Min() != -1) {
			fromPt = stage.getNextMin0();
			wpno = stage.getNextMin1();

		// ランダムに選択
		} else {
			// ランダムにポイントを取得
			fromPt = stage.getNearPtNext((int)(Math.random() * GameApp.width), (int)(Math.random() * GameApp.height));
			wpno = -1;
		}
		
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
