/*
 * One player row: a "PlayerN: " label, a name label above a level Choice, and a 40x40 ImageCanvas
 * preview. setImageCharTable stores per-level frame arrays indexed by the Choice index, and both
 * setLevel and a Choice change reload the preview from them. A Choice change first calls
 * buttonControl on the parent, which must be a Select, or the cast throws ClassCastException.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

public abstract class PanelPlayer extends Panel {
	protected Label lblHead, lblName;
	protected Choice cicChar;
	protected ImageCanvas cvsImage;
	private Panel pnl1;

	protected static final String STR_DUMMY = "AAAAAAAA";
	private static final int CVS_W = 40;
	private static final int CVS_H = 40;

	private Image[][] image;
	private int[][] tableImage;
	private int[][] waitImage;

	public PanelPlayer(int plNo, Applet applet) {
		setLayout(new GridLayout(1, 3));
		// plNo is zero-based, so 0 is shown as "Player1: ".
		lblHead = new Label("Player"+(plNo+1)+": ", Label.RIGHT);
		// Starts with STR_DUMMY as its text until setName replaces it.
		lblName = new Label(STR_DUMMY, Label.LEFT);
		cicChar = new Choice();
		cvsImage = new ImageCanvas(applet);
		cvsImage.resize(CVS_W, CVS_H);
		pnl1 = new Panel();
		pnl1.setLayout(new BorderLayout());
		pnl1.add("North", lblName);
		pnl1.add("Center", cicChar);

		add(lblHead);
		add(pnl1);
		add(cvsImage);
	}

	public void setImageCharTable(Image[][] image,
	      int[][] tableImage,
	      int[][] waitImage) {
		this.image = image;
		this.tableImage = tableImage;
		this.waitImage = waitImage;

		setChar();
	}

	public void setImageChar(Image[] image,
	      int[] tableImage, int[] waitImage) {
		cvsImage.init(image, tableImage, waitImage);
	}

	public void update() {
		cvsImage.update();
	}

	public void setName(String m) {
		lblName.setText(m);
	}

	public void setLevel(int lvl) {
		cicChar.select(lvl);

		setChar();
	}

	public int getLevel() {
		return cicChar.getSelectedIndex();
	}

	public boolean action(Event e, Object arg) {
		if (e.target instanceof Choice) {
			((Select)(getParent())).buttonControl();
			setChar();

			return true;
		}

		return false;
	}

	private void setChar() {
		int lvl = getLevel();

		// image must already be set by setImageCharTable. An index outside the table, including -1
		// for an empty Choice, passes nulls so that the preview shows nothing.
		if (lvl >= 0 && lvl < image.length) {
			setImageChar(image[lvl],
				tableImage[lvl], waitImage[lvl]);
		} else {
			setImageChar(null, null, null);
		}

		// Repaints so the preview shows the new character at once.
		cvsImage.repaint();
	}
}
