import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * 文字が入ったボタン
 */
public class Botan extends BasicBotan {
	private Color colBack;
	private Color colMoji;
	private Font font;
	private FontMetrics fm;
	private String str;
	private int mojiX, mojiY;

	/**
	 * コンストラクタ
 	 * @param x：ボタンの中心のx座標
 	 * @param y：ボタンの中心のy座標
	 * @param str：ボタンに表示する文字列
	 * @param font：フォント
	 * @param fm：フォントメトリックス
	 * @param colBack：背景色
	 * @param colMoji：文字色
	 * @param colWaku：枠線の色
	 */
	public Botan(int x, int y, String str, Font font, FontMetrics fm, Color colBack, Color colMoji, Color colWaku) {
		// Size depends on the text metrics, so the real position is set below with setPos.
		super(0, 0, 0, 0, colWaku);
		this.str = str;
		this.font = font;
		this.fm = fm;
		this.colBack = colBack;
		this.colMoji = colMoji;
		int w = fm.stringWidth(str);
		int h = fm.getHeight();
		mojiX = x - (w >> 1);
		// Baseline a third of the text height below the centre, e.g. h=15 gives y+5.
		mojiY = y + (h / 3);
		// The frame is 20% larger than the text: w=50 gives width 60.
		setPos(x, y, (int)(w * 1.2), (int)(h * 1.2));
	}

	/**
	 * ボタン（通常時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void normalPaint(Graphics g) {
		super.normalPaint(g);
		
		g.setColor(colMoji);
		g.setFont(font);
		g.drawString(str, mojiX, mojiY);
	}

	/**
	 * ボタン（ロールオーバー時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void overPaint(Graphics g) {
		super.overPaint(g);
		
		g.setColor(colMoji);
		g.setFont(font);
		g.drawString(str, mojiX, mojiY);
	}

	/**
	 * ボタン（押下時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void pushPaint(Graphics g) {
		super.pushPaint(g);
		
		g.setColor(colMoji);
		g.setFont(font);
		// Pushed text drops 2px to look pressed in.
		g.drawString(str, mojiX, mojiY + 2);
	}
	
	/**
	 * ボタン（非アクティブ時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void deactivePaint(Graphics g) {
		super.deactivePaint(g);
		
		// An inactive button's label is drawn in the background colour.
		g.setColor(colBack);
		g.setFont(font);
		g.drawString(str, mojiX, mojiY);
	}
}
