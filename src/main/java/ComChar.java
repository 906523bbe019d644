/*
 * Computer-controlled competitor that links each turn to the game's thinking timer. faseInit
 * passes its index and colour to the game and starts the timer. faseToFinish stops the timer
 * before the line effect begins, and deactive and stop also stop it.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class ComChar extends BamuChar {
	// 名前
	private static final String STR_COM_NAME = "COM";

	ComChar(Applet parent, Stage stage) {
		super(parent, stage);
	}

	public void init(int no, int level, boolean menseki) {
		super.init(no, level, menseki);
		name.setMoji(STR_COM_NAME);
	}

	public void faseInit() {
		super.faseInit();
		
		// COMの色を設定
		main.thinkInit(no, col);
		
		// タイマー
		main.thinkStart();
	}
	
	protected void faseToFinish() {
		// タイマー
		main.thinkStop();

		// 継承元のメソッド呼び出し
		super.faseToFinish();
	}
	
	public void update() {
		super.update();
	}
	
	public void paint(Graphics g) {
		super.paint(g);
	}
	
	public void deactive() {
		super.deactive();

		if (main != null) {
			// タイマー停止
			main.thinkStop();
		}
	}

	public void stop() {
		super.stop();

		// タイマー停止
		main.thinkStop();
	}
}
