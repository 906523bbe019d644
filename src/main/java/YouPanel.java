/*
 * Fills the inherited character choice with the CHARA names in array order, after the parent
 * constructor.
 */
import java.applet.Applet;

public class YouPanel extends PanelPlayer {
	// キャラ（Gameの画像の順）
	static final String[] CHARA = {
			"Kon",
			"Jani",
			"Pon",
			"Saru"
		};

	// コンストラクタ
	public YouPanel(int num, Applet parent) {
		super(num, parent);

		// Choice
		for (int i = 0; i < CHARA.length; i++) {
			cicChar.addItem(CHARA[i]);
		}
	}
}
