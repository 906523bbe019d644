/*
 * Setup panel for a computer player slot. Its choice holds four levels plus a final "-----" entry,
 * which means the slot is empty. setLevel with -1 selects that last entry and disables the choice.
 * The name label shows "COM" for a real level and stays blank for the empty entry, and it is
 * refreshed whenever the choice changes.
 */
import java.applet.Applet;
import java.awt.Choice;
import java.awt.Event;

public class ComPanel extends PanelPlayer {
	// COM
	private static final String[] level = {
			"LV-1",
			"LV-2",
			"LV-3",
			"LV-4",
			"-----"
		};

	// 名前
	private static final String STR_NONE = "";
	private static final String STR_COM = "COM";

	// コンストラクタ
	public ComPanel(int num, Applet parent) {
		super(num, parent);

		// Choice
		for (int i = 0; i < level.length; i++) {
			cicChar.addItem(level[i]);
		}
	}
	
	public void setLevel(int level) {
		if (level > -1) {
			super.setLevel(level);
			cicChar.enable();
		} else {
			super.setLevel(ComPanel.level.length - 1);
			cicChar.disable();
		}
		
		setName();
	}

	private void setName() {
		// The last item is the "-----" entry, so only that selection blanks the name.
		if (cicChar.getSelectedIndex() == cicChar.countItems() - 1) {
			lblName.setText(STR_NONE);
		} else {
			lblName.setText(STR_COM);
		}
	}

	public boolean action(Event evt, Object arg) {
		// 継承元のメソッド呼び出し
		boolean ret = super.action(evt, arg);
		
		// Choiceで選択されたとき
		if (evt.target instanceof Choice) {
			setName();
			return true;
		}

		return ret;
	}
}
