/*
 * One line of text in a chosen font and colour, measured with its FontMetrics, optionally clipped
 * to a pixel width by dropping trailing characters, and drawn or backed with a filled box. y holds
 * the baseline, which is the top plus chouseiHeight; setY and getY convert between top and
 * baseline.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Moji {
	protected String str;
	protected Color col;
	protected Font font;
	protected FontMetrics fm;
	/**
	 * chouseiHeight is three quarters of the line height, built with shifts: strHeight 16 gives 8
	 * + 4 = 12.
	 */
	protected int strWidth, strHeight, chouseiHeight;
	protected int x, y, width, height;
	private int limitW;
	private int suuMoji;

	public Moji() {
	}

	public Moji(String s, Color c, Font font, FontMetrics fm, int w, int h) {
		init(s, c, font, fm, w, h);
	}

	public void init(String s, Color c, Font font, FontMetrics fm, int w, int h) {
		col  = c;
		this.font = font;
		this.fm = fm;
		width = w;
		height = h;

		// fm must be assigned before setMoji, because setMoji measures the string with it.
		setMoji(s);

		setCenterX();
		setCenterY();
	}

	public String getMoji() {
		return str;
	}

	public void setMoji(String s) {
		suuMoji = 0;
		str = s;

		strWidth = fm.stringWidth(str);
		strHeight = fm.getHeight();
		chouseiHeight = (strHeight >> 1) + (strHeight >> 2);

		// A new string resets the limit to its own width, so the whole string shows until
		// setLimitW narrows it.
		setLimitW(strWidth);
	}

	public void setLimitW(int w) {
		limitW = w;
		suuMoji = str.length();
		// Removes characters from the end until the prefix fits; if the limit is narrower than the
		// first character, it ends at 0 and nothing is drawn.
		while (fm.stringWidth(str.substring(0, suuMoji)) > limitW) {
			suuMoji--;
		}
	}

	public int getLimitW() {
		return limitW;
	}

	public void setColor(Color c) {
		col = c;
	}

	public void setCenterX() {
		// Centres in the box: width 200 with strWidth 60 gives x 70.
		x = (width-strWidth) >> 1;
	}

	public void setCenterY() {
		y = ((height-strHeight) >> 1) + chouseiHeight;
	}

	public void setX(int xx) {
		x = xx;
	}

	public void setY(int yy) {
		y = yy + chouseiHeight;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y-chouseiHeight;
	}

	public int getWidth() {
		return strWidth;
	}

	public int getHeight() {
		return strHeight;
	}

	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(col);
		g.drawString(str.substring(0, suuMoji) ,x, y);
	}

	public void paintBack(Graphics g, Color backCol) {
		g.setColor(backCol);
		paintBack(g);
	}

	public void paintBack(Graphics g) {
		// Fills from the top of the text, limitW wide, so the box matches the clipped width and
		// not the full string.
		g.fillRect(x, y-chouseiHeight, limitW, strHeight);
	}

	public void paintBack(Graphics g, Color backCol, int limitX) {
		g.setColor(backCol);
		g.fillRect(x, y-chouseiHeight, limitX, strHeight);
	}
}
