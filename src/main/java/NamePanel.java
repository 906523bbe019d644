/*
 * Panel for entering a player name, with a prompt, two message labels, a text field and three
 * buttons. Both play buttons trim the name, check it with entry.checkName and show entry's two
 * messages. On success the name is passed to main, and then either the computer game goes to the
 * next card or a network game tries main.enterRoom. Clear empties the field and restores the input
 * prompt. show enables the network button only when main.net is true.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class NamePanel extends Panel {
	private Panel pnlButton;
	private Button btnOk, btnNet, btnCancel;
	private TextField txtName;
	private Label lblMsg1, lblMsg2, lblMsg3;

	private final static Color COL_BACK = new Color(255, 224, 224);

	private final static String MSG_SENDING = "Please wait...";

	private String name;

	private Game main;
	private Entry entry;

	public NamePanel(Game main, Entry entry, int nameLen) {
		this.main = main;
		this.entry = entry;

		setLayout(new GridLayout(5, 1));
		setBackground(COL_BACK);

		pnlButton = new Panel();
		pnlButton.setLayout(new GridLayout(1, 2));
		btnOk = new Button("VS COM");
		btnNet = new Button("VS Human");
		btnCancel = new Button("Clear");
		pnlButton.add(btnOk);
		pnlButton.add(btnNet);
		pnlButton.add(btnCancel);

		// Gives the field twice nameLen columns.
		txtName = new TextField(nameLen<<1);
		txtName.setFont(Game.bigFont);
		lblMsg1 = new Label("", Label.CENTER);
		lblMsg2 = new Label(this.entry.getInputMsg(), Label.CENTER);
		lblMsg3 = new Label("", Label.CENTER);
		lblMsg3.setFont(Game.bigFont);
		lblMsg3.setText("What's your name?");

		add(lblMsg3);
		add(lblMsg1);
		add(lblMsg2);
		add(txtName);
		add(pnlButton);
	}

	public void show() {
		if (main.net) {
			btnNet.enable();
		} else {
			btnNet.disable();
		}

		txtName.requestFocus();
		txtName.selectAll();
		super.show();
	}


	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
		txtName.setText(name);
	}

	public void setErrorMsg(String s) {
		lblMsg2.setText(s);
	}

	public boolean action(Event e, Object arg) {
		if (e.target instanceof Button) {
			String cmd = (String) arg;
			// Buttons are told apart by comparing the action argument with their labels, so the
			// labels must stay distinct.
			if (cmd.equals(btnOk.getLabel()) || cmd.equals(btnNet.getLabel())) {
				main.soundPlay(3);

				name = txtName.getText().trim();
				txtName.setText(name);
				// A true result from checkName means the name was rejected; the field is then
				// focused and selected for retyping.
				boolean error = entry.checkName(name);
				lblMsg1.setText(entry.getMessage1());
				lblMsg2.setText(entry.getMessage2());

				if (!error) {
					main.setName(name);

					if (cmd.equals(btnOk.getLabel())) {
						//コンピュータとPLAY

						main.netMode = false;

						// Computer play clears netMode before moving to the next card.
						main.cardNext();

					} else {
						//ネットワークで対戦

						main.netMode = true;

						lblMsg1.setText("");
						lblMsg2.setText(MSG_SENDING);
						// A non-null answer from enterRoom is shown as the message and the field
						// is refocused; on null, entry's messages are shown again.
						String answ = main.enterRoom(name);

						if (answ != null) {
							lblMsg2.setText(answ);
							txtName.requestFocus();
							txtName.selectAll();
						} else {
							lblMsg1.setText(entry.getMessage1());
							lblMsg2.setText(entry.getMessage2());
						}
					}
				} else {
					txtName.requestFocus();
					txtName.selectAll();
				}

				return true;

			} else if (cmd.equals(btnCancel.getLabel())) {
				main.soundPlay(2);

				txtName.setText("");
				lblMsg1.setText("");
				lblMsg2.setText(entry.getInputMsg());
				txtName.requestFocus();

				return true;
			}
		} else if (e.target instanceof TextField) {
			// Events from the text field, such as Enter, are consumed with no action.
			return true;
		}

		return false;
	}

}
