/*
 * Switches a player panel's choice list between character names for a human and level names for
 * the computer. The selected index is kept across the swap: it is read before the items are
 * cleared and restored afterwards.
 */
import java.applet.Applet;

public class YouComPanel extends PanelPlayer {
	// COM
	private static final String[] level = {
			"LV-1",
			"LV-2",
			"LV-3",
			"LV-4"
		};

	// 名前
	private static final String STR_COM = "COM";

	// コンストラクタ
	public YouComPanel(int num, Applet parent) {
		super(num, parent);

		// Choice
		setItems(YouPanel.CHARA);
	}

	// 人間：名前とキャラ
	public void setHuman(String name) {
		setItems(YouPanel.CHARA);
		setName(name);
	}

	// COM：レベル
	public void setCom() {
		setItems(level);
		setName(STR_COM);
	}

	// 選択中の番号はそのまま
	private void setItems(String[] items) {
		int lvl = getLevel();
		cicChar.removeAll();
		for (int i = 0; i < items.length; i++) {
			cicChar.addItem(items[i]);
		}
		// A negative index is not restored.
		if (lvl > -1) {
			setLevel(lvl);
		}
	}
}
