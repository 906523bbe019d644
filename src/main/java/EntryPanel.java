/*
 * Offers to submit the cleared stage to the ranking. start resets the card and shows the stage,
 * size and mode read from ConfigPanel, and setName supplies the name that is shown and sent. Entry
 * sends the score through Entry, shows its two messages and relabels Cancel as OK. Pressing that
 * button sets the flag that endOk reports.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

public class EntryPanel extends Panel {
	private Panel pnlButton;
	private Button btnEntry, btnCancel;
	private Label lblTitle, lblName, lblStage, lblMsg1, lblMsg2;

	private final static Color COL_BACK = new Color(224, 224, 255);

	private final static String MSG_ENTRY = "Enter your score in the ranking?";

	private String name;
	private boolean end;

	private Game main;
	private Entry entry;
	private ConfigPanel config;

	public EntryPanel(Game main, Entry entry, ConfigPanel config) {
		this.main = main;
		this.entry = entry;
		this.config = config;

		setLayout(new GridLayout(6, 1));
		setBackground(COL_BACK);

		lblTitle = new Label("Ranking Entry", Label.CENTER);
		lblTitle.setFont(Game.bigFont);
		lblName = new Label("", Label.CENTER);
		lblName.setFont(Game.bigFont);
		lblStage = new Label("", Label.CENTER);
		lblMsg1 = new Label("", Label.CENTER);
		lblMsg2 = new Label("", Label.CENTER);

		pnlButton = new Panel();
		pnlButton.setLayout(new GridLayout(1, 2));
		btnEntry = new Button("Entry");
		btnCancel = new Button("Cancel");
		pnlButton.add(btnEntry);
		pnlButton.add(btnCancel);

		add(lblTitle);
		add(lblName);
		add(lblStage);
		add(lblMsg1);
		add(lblMsg2);
		add(pnlButton);
	}

	// 新しい登録の準備
	public void start() {
		end = false;
		// getSuu indexes STR_SIZE directly, so a Debug-size game shows Debug here.
		lblStage.setText("Stage " + main.getClearStage() + "  "
				+ ConfigPanel.STR_SIZE[config.getSuu()] + "  "
				+ (config.getMenseki() ? "Area" : "Count") + " mode");
		lblMsg1.setText(MSG_ENTRY);
		lblMsg2.setText("");
		btnEntry.enable();
		// Restores the label that a previous entry changed to OK.
		btnCancel.setLabel("Cancel");
	}

	// 閉じられたらtrue
	public boolean endOk() {
		return end;
	}

	public void setName(String s) {
		name = s;
		lblName.setText(name);
	}

	public boolean action(Event e, Object arg) {
		if (e.target instanceof Button) {
			String cmd = (String) arg;
			// Buttons are told apart by label, so after an entry the second button reads OK and
			// still matches btnCancel.getLabel().
			if (cmd.equals(btnEntry.getLabel())) {
				main.soundPlay(3);

				entry.sendScore(name, main.getClearStage(),
						config.getSuu(), config.getMenseki());
				lblMsg1.setText(entry.getMessage1());
				lblMsg2.setText(entry.getMessage2());
				// Disabling Entry keeps the same score from being sent again from this card.
				btnEntry.disable();
				btnCancel.setLabel("OK");

				return true;
			} else if (cmd.equals(btnCancel.getLabel())) {
				main.soundPlay(2);
				// Only the flag is set; the caller polls endOk to close the card.
				end = true;

				return true;
			}
		}

		return false;
	}
}
