import java.awt.Graphics;

public class Itemize {
	private int x, y, width, height;
	private Moji[] gyou;

	public Itemize(int g, int xx, int yy, int tate) {
		gyou = new Moji[g];
		x = xx;
		y = yy;
		setWidth(tate);
		height = 0;
	}

	/**
	 * Re-lays every line as one stack centred on (x, y). Two lines of height 16 give a height of
	 * 32, with the top at y - 16.
	 */
	public void setGyou(Moji s, int g) {
		gyou[g] = s;

		height = 0;
		for (int i=0; i<gyou.length; i++) {
			if (gyou[i] != null) {
				height += gyou[i].getHeight();
			}
		}

		int y3 = y - (height >> 1);
		int x3 = x - (width >> 1);
		for (int i=0; i<gyou.length; i++) {
			if (gyou[i] != null) {
				gyou[i].setX(x3);
				gyou[i].setY(y3);
				y3 += gyou[i].getHeight();
			}
		}
	}

	/**
	 * The clip width reaches only lines already set; setX and setY take effect at the next
	 * setGyou.
	 */
	public void setWidth(int w) {
		width = w;
		for (int i=0; i<gyou.length; i++) {
			if (gyou[i] != null) {
				gyou[i].setLimitW(width);
			}
		}
	}

	public int getHeight() {
		return height;
	}

	public void setX(int xx) {
		x = xx;
	}

	public void setY(int yy) {
		y = yy;
	}

	public void paint(Graphics g) {
		for (int i=0; i<gyou.length; i++) {
			if (gyou[i] != null) {
				gyou[i].paint(g);
			}
		}

	}

}
