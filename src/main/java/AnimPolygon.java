/*
 * Draws one falling triangle with a grey drop shadow as a background decoration. init scatters
 * three vertices around a given point and picks one of three pastel colours. Each update while
 * enabled moves every vertex down four pixels and rebuilds the shadow to match. Once the first
 * vertex passes 100 pixels below the game height, update stops the sprite.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class AnimPolygon extends Sprite {
	// 本体
	private Polygon poly = new Polygon();
	private Polygon shadow = new Polygon();
	private Color col;
	// 判定点数
	private static final int NPOINTS = 3;
	// 発生箇所のバラけ幅・シャドウ幅
	private static final int HANI = 100;
	private static final int ZURE = 10;
	// 移動速度・方向
	private static final int SPEED_X = 0;
	private static final int SPEED_Y = 4;
	// 色
	private static final Color[] COL = {
		new Color(255, 224, 224),
		new Color(224, 255, 224),
		new Color(224, 224, 255)
	};
	private static final Color COL_SHADOW = Color.lightGray;

	// メインゲームフレームへの参照
	private Game main;
	
	public AnimPolygon(Game main) {
		this.main = main;
	}
	
	public void init(int x, int y) {
		poly.npoints = NPOINTS;
		for (int i = 0; i < NPOINTS; i++) {
			// The offset is (int)(random * 100) - 50, so each coordinate lands between 50 below
			// and 49 above the given value.
			poly.xpoints[i] = x + (int)(Math.random() * HANI) - HANI / 2;
			poly.ypoints[i] = y + (int)(Math.random() * HANI) - HANI / 2;
		}
		setShadow();
		col = COL[(int)(Math.random() * COL.length)];
	}

	public void paint(Graphics g) {
		// スプライトが表示状態の時のみ
		if (visible) {
			g.setColor(COL_SHADOW);
			// The shadow is filled before the body, so the body covers it wherever the two
			// overlap.
			g.fillPolygon(shadow);
			g.setColor(col);
			g.fillPolygon(poly);
		}
	}

	public void update() {
		// 稼働している時のみ
		if (enabled == false) {
			return ;
		}
		
		for (int i = 0; i < NPOINTS; i++) {
			poly.xpoints[i] += SPEED_X;
			poly.ypoints[i] += SPEED_Y;
		}
		setShadow();
		
		// 稼働状況のチェック
		if (poly.ypoints[0] > GameApp.height + HANI) {
			stop();
		}
	}
	
	private void setShadow() {
		shadow.npoints = poly.npoints;
		for (int i = 0; i < NPOINTS; i++) {
			shadow.xpoints[i] = poly.xpoints[i] + ZURE;
			shadow.ypoints[i] = poly.ypoints[i] + ZURE;
		}
	}
}
