/*
 * Lets a computer-controlled character take part in a networked game through pm. When pm.nextMe()
 * is true, it plays through its superclass's computer logic, and after the line is finished it
 * passes fromPt and toPt to pm and sends them. Otherwise it takes both points from pm: faseFrom
 * returns false and calls pm.getNext until pm.nextOk() holds. pm.myCountNext runs after every
 * finished line.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class NetComChar extends ComChar2 {
	private PlayManager pm;
	private String name2;

	private final static String NAME_COM = "COM"; //コンピュータの名前

	NetComChar(Applet applet, Stage stage, PlayManager pm) {
		super(applet, stage);

		this.pm = pm;
	}

	public void init(int x, int y, boolean gazou) {
		super.init(x, y, gazou);
		// Superclass init sets its own name, so name2 is applied again afterwards.
		name.setMoji(name2);

	}

	public void setName(String name2) {
		this.name2 = name2;

		paintedPaneOff();
	}

	protected void faseFromStart() {
		super.faseFromStart();

		//移動元の点を取得する
		fromPt = stage.getNearPtNext((int)(Math.random()*GameApp.width),(int)(Math.random()*GameApp.height));
	}

	protected boolean faseFrom() {
		// 自分の(pm.nextMe())場合,送信する準備をする

		boolean res;

		if (!pm.nextMe()) {
			if (pm.nextOk()) { //受信していたら、

				//受信した内容を代入する
				fromPt = pm.getNextP0();
				res = true;
			} else {
				//受信していなければ、次の手を取得する
				pm.getNext();
				res = false;
			}
		} else {
			// 自分だったらComPlayer

			setName(NAME_COM); //名前を再設定
			name.setMoji(name2);

			res = super.faseFrom();
		}


		return res;
	}

	protected boolean faseTo() {
		//線の引く地点を決めるフェイズ

		if (!pm.nextMe()) { //自分でなければ
			toPt = pm.getNextP1();

			return true;

		} else {
			return super.faseTo();
		}
	}

	protected void faseToFinish() {
		super.faseToFinish();

		//線を引く場面ができたら、送信する準備をする
		if (pm.nextMe()) {
			pm.setNext(fromPt, toPt);
			pm.sendNext();
		}

		pm.myCountNext();
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (!pm.nextMe()) {
			// While it is the other side's turn and the character is visible, each paint also
			// updates and draws main's thinking display.
			if (visible) { //見えている場合のみ
				main.thinkUpdateOnly();
				main.thinkPaint();
			}
		}
	}
}
