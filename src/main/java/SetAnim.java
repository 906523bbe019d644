/*
 * Draws a shrinking ring around each chosen point after a line is set. start resets the counter
 * and clears both points, so it must come before startPt. update counts down and stops the sprite,
 * and endUpdate then reports true.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * 線を決めたときのエフェクト
 * 選んだ2点に、縮んでいく輪を数フレーム表示する
 */
public class SetAnim extends Sprite {
	// 表示フレーム数
	private static final int MAX_CNT = 8;
	// 輪の半径（点の背景円の内側に収める）
	private static final int MAX_R = 14;
	private static final int MIN_R = 4;

	private int cnt;
	private Color col;

	// 2点の座標（未設定は-1）
	private int[] x = new int[2];
	private int[] y = new int[2];

	SetAnim(Game main) {
	}

	/**
	 * 初期化
	 */
	public void init(int no, Color col) {
		this.col = col;
	}

	/**
	 * 開始
	 */
	public void start() {
		super.start();
		cnt = MAX_CNT;
		for (int i = 0; i < 2; i++) {
			x[i] = -1;
			y[i] = -1;
		}
	}

	/**
	 * 点の設定
	 * @param i - 0:始点 1:終点
	 */
	public void startPt(int i, int x, int y) {
		this.x[i] = x;
		this.y[i] = y;
	}

	/**
	 * 更新
	 */
	public void update() {
		if (enabled) {
			cnt--;
			if (cnt < 0) {
				stop();
			}
		}
	}

	/**
	 * 終わったか
	 */
	public boolean endUpdate() {
		return !enabled;
	}

	/**
	 * 描画
	 */
	public void paint(Graphics g) {
		if (visible) {
			// The radius falls linearly from 14 at cnt 8 to 4 at cnt 0; for example, cnt 4 gives 4
			// + 10*4/8 = 9.
			int r = MIN_R + (MAX_R - MIN_R) * cnt / MAX_CNT;
			g.setColor(col);
			for (int i = 0; i < 2; i++) {
				// Points still at the -1 that start set are skipped.
				if (x[i] > -1) {
					g.drawOval(x[i] - r, y[i] - r, r << 1, r << 1);
				}
			}
		}
	}
}
