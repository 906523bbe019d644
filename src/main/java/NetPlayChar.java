/*
 * A player character that, after finishing a line, passes fromPt and toPt to pm, sends them and
 * calls pm.myCountNext; if pm.nextMe() is false, it only logs an error and skips the count.
 */
import java.applet.Applet;

public class NetPlayChar extends PlayChar {
	private PlayManager pm;

	NetPlayChar(Applet applet, Stage stage, PlayManager pm) {
		super(applet, stage);

		this.pm = pm;
	}

	protected void faseToFinish() {
		super.faseToFinish();

		// 自分の場合
		if (pm.nextMe()) {
			pm.setNext(fromPt, toPt);
			pm.sendNext();
		} else {
			// 想定外

			System.out.println("NetPlayChar:error");
			return;
		}

		pm.myCountNext();
	}

}
