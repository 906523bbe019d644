/*
 * Builds the settings card as a six-row grid: title, size, mode with Chance, speed, a row of
 * toggles, and OK/Back buttons. addGroup makes each radio group, and getIndex reads back the
 * position of the checked box. setRoom switches between settings opened from the waiting room and
 * ordinary play. setKassei and setHikassei lock or unlock the table-wide controls (size, mode,
 * Chance). action plays a sound and returns control to Game: OK moves to the next card, and Back
 * either leaves the room or goes back one card.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

public class ConfigPanel extends Panel {
	private Panel pnlButton;
	private Button btnOk, btnCancel;
	private Label lblTitle;
	private Checkbox[] ckbSize, ckbMode, ckbSpeed;
	private Checkbox ckbChance, ckbSound, ckbSelectLine, ckbFree;

	private final static Color COL_BACK = new Color(224, 255, 224);

	// 盤面の大きさ（Stage.SUUの添字）、Debugはdebugパラメタのときだけ
	final static String[] STR_SIZE = {"Small", "Normal", "Big", "Debug"};
	private final static String[] STR_MODE = {"Count", "Area"};
	// 速さ（Char.SPEEDの添字）
	private final static String[] STR_SPEED = {"Slow", "Normal", "Fast"};

	// 待合室から開いているか
	private boolean room = false;

	private Game main;

	public ConfigPanel(Game main) {
		this.main = main;

		setLayout(new GridLayout(6, 1));
		setBackground(COL_BACK);

		lblTitle = new Label("Settings", Label.CENTER);
		lblTitle.setFont(Game.bigFont);
		add(lblTitle);

		Panel pnl = new Panel();
		pnl.add(new Label("Size:"));
		// Without debug, suu is 3, so the Debug box is created but never placed on the panel; it
		// still keeps ckbSize indices equal to STR_SIZE indices. Default index 1 checks Normal.
		ckbSize = addGroup(pnl, STR_SIZE, main.debug ? STR_SIZE.length : STR_SIZE.length - 1, 1);
		add(pnl);

		pnl = new Panel();
		pnl.add(new Label("Mode:"));
		// Default 0 checks Count, so getMenseki starts false.
		ckbMode = addGroup(pnl, STR_MODE, STR_MODE.length, 0);
		ckbChance = new Checkbox("Chance", true);
		pnl.add(ckbChance);
		add(pnl);

		pnl = new Panel();
		pnl.add(new Label("Speed:"));
		ckbSpeed = addGroup(pnl, STR_SPEED, STR_SPEED.length, 1);
		add(pnl);

		pnl = new Panel();
		ckbSound = new Checkbox("Sound", true);
		ckbSelectLine = new Checkbox("Select line", false);
		ckbFree = new Checkbox("Free play", false);
		pnl.add(ckbSound);
		pnl.add(ckbSelectLine);
		// In vs mode ckbFree is never added, so it stays unchecked and OK always clears main.free.
		if (!main.vsMode) {
			pnl.add(ckbFree);
		}
		add(pnl);

		pnlButton = new Panel();
		pnlButton.setLayout(new GridLayout(1, 2));
		btnOk = new Button("OK");
		btnCancel = new Button("Back");
		pnlButton.add(btnOk);
		pnlButton.add(btnCancel);
		add(pnlButton);
	}

	// 選択肢のグループを作り、先頭のsuu個をパネルに置く
	private Checkbox[] addGroup(Panel pnl, String[] str, int suu, int defo) {
		CheckboxGroup grp = new CheckboxGroup();
		Checkbox[] ckb = new Checkbox[str.length];
		for (int i = 0; i < str.length; i++) {
			ckb[i] = new Checkbox(str[i], grp, i == defo);
			if (i < suu) {
				pnl.add(ckb[i]);
			}
		}
		return ckb;
	}

	/**
	 * Returns the first checked index, or 0 when no box in the group is checked.
	 */
	private int getIndex(Checkbox[] ckb) {
		for (int i = 0; i < ckb.length; i++) {
			if (ckb[i].getState()) {
				return i;
			}
		}
		return 0;
	}

	public int getSuu() {
		return getIndex(ckbSize);
	}

	public boolean getChance() {
		return ckbChance.getState();
	}

	/**
	 * Mode index 1 is Area.
	 */
	public boolean getMenseki() {
		return getIndex(ckbMode) == 1;
	}

	public int getSpeed() {
		return getIndex(ckbSpeed);
	}

	public boolean getSound() {
		return ckbSound.getState();
	}

	public boolean getSelectLine() {
		return ckbSelectLine.getState();
	}

	// テーブルの設定を表示する
	public void setSettei(int suu, boolean chance, boolean menseki) {
		// Checking one box in a CheckboxGroup unchecks the rest, so nothing needs clearing first.
		// suu must be a valid index into ckbSize.
		ckbSize[suu].setState(true);
		ckbChance.setState(chance);
		ckbMode[menseki ? 1 : 0].setState(true);
	}

	// テーブルの設定を変えられるようにする
	public void setKassei() {
		setKassei(true);
	}

	// テーブルの設定を変えられないようにする
	public void setHikassei() {
		setKassei(false);
	}

	/**
	 * Only table-wide controls change; speed, sound and Select line stay editable.
	 */
	private void setKassei(boolean kassei) {
		for (int i = 0; i < ckbSize.length; i++) {
			ckbSize[i].enable(kassei);
		}
		for (int i = 0; i < ckbMode.length; i++) {
			ckbMode[i].enable(kassei);
		}
		ckbChance.enable(kassei);
	}

	// 待合室ではFree playを出さず、Backで待合室を出る
	public void setRoom(boolean room) {
		this.room = room;
		// Leaving the room also unlocks the table settings, so a lock applied in the room does not
		// carry over. validate lays the panel out again after the box is shown or hidden.
		ckbFree.show(!room);
		if (!room) {
			setKassei();
		}
		validate();
	}

	public boolean action(Event e, Object arg) {
		if (e.target instanceof Button) {
			String cmd = (String) arg;
			if (cmd.equals(btnOk.getLabel())) {
				main.soundPlay(3);
				// In the room, Free play is forced off whatever the hidden box holds.
				main.free = !room && ckbFree.getState();
				main.cardNext();
				return true;
			} else if (cmd.equals(btnCancel.getLabel())) {
				main.soundPlay(2);
				if (room) {
					main.exitRoom();
				} else {
					main.cardPrev();
				}
				return true;
			}
		} else if (e.target instanceof Checkbox) {
			// Checkbox clicks are consumed here; their states are read later through the getters.
			return true;
		}

		return false;
	}
}
