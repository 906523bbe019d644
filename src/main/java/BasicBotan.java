import java.awt.Color;
import java.awt.Graphics;

/**
 * 普通のボタン
 */
public class BasicBotan {
	private int x, y, width, height;
	private Color colWaku;
	
	// 動作モード
	private boolean enabled;
	private int mode;

	private static final int SUU_MODE = 4;
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OVER = 1;
	private static final int MODE_PUSH = 2;
	private static final int MODE_DEACTIVE = 3;

	/**
	 * コンストラクタ
 	 * @param x：表示位置（中心）におけるx座標
 	 * @param y：表示位置（中心）におけるy座標
	 * @param width：ボタンの幅
	 * @param height：ボタンの高さ
	 * @param colWaku：枠線の色
	 */
	public BasicBotan(int x, int y, int width, int height, Color colWaku) {
		this.colWaku = colWaku;
		setPos(x, y, width, height);
			
		// 初期ステータス
		enabled = true;
	}

	/**
	 * 表示位置の設定
 	 * @param x：表示位置（中心）におけるx座標
 	 * @param y：表示位置（中心）におけるy座標
	 * @param width：ボタンの幅
	 * @param height：ボタンの高さ
	 */
	public void setPos(int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
		// Stored as the top-left corner: centre x=100 with width 40 gives x=80.
		this.x = x - (this.width >> 1);
		this.y = y - (this.height >> 1);
	}
	
	/**
	 * 初期化
	 */
	public void init() {
	}
	
	/**
	 * ボタン更新
 	 * @param mx：マウス座標におけるｘ座標
 	 * @param my：マウス座標におけるｙ座標
	 * @param pushflag：マウス押下状態にあるか否か
	 * @return ボタン上で押下が離されたらtrue
	 */
	public boolean update(int mx, int my, boolean pushflag) {
		boolean ret = false;
		
		// 非アクティブ状態なら実行しない
		if (enabled == false) {
			// A disabled button never fires and keeps MODE_DEACTIVE for painting.
			return ret;
		}

		// ボタン押されたチェック
		if (mx >= x && mx < x + width && my >= y && my < y + height) {
			if (pushflag) {
				mode = MODE_PUSH;
			} else {
				// Fires on release inside after being pressed inside; a press dragged in from
				// outside also counts. Leaving the button before release resets to NORMAL and
				// cancels.
				if (mode == MODE_PUSH) {
					ret = true;
				}
				mode = MODE_OVER;
			}
		} else {
			mode = MODE_NORMAL;
		}
		
		return ret;
	}
	
	/**
	 * ボタン描画
 	 * @param g：グラフィックス コンテキスト
	 */
	public void paint(Graphics g) {
		// モードによって描画シーンを選択
		switch (mode) {
		// mode starts at 0, so a new button paints as NORMAL.
		case MODE_NORMAL:
			normalPaint(g);
			break;
		case MODE_OVER:
			overPaint(g);
			break;
		case MODE_PUSH:
			pushPaint(g);
			break;
		case MODE_DEACTIVE:
			deactivePaint(g);
			break;
		}
	}
	
	/**
	 * ボタン（通常時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void normalPaint(Graphics g) {
	}
	
	/**
	 * ボタン（ロールオーバー時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void overPaint(Graphics g) {
		g.setColor(colWaku);
		g.draw3DRect(x, y, width, height, true);
	}
	
	/**
	 * ボタン（押下時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void pushPaint(Graphics g) {
		g.setColor(colWaku);
		g.draw3DRect(x, y, width, height, false);
	}
	
	/**
	 * ボタン（非アクティブ時）描画
 	 * @param g：グラフィックス コンテキスト
	 */
	protected void deactivePaint(Graphics g) {
	}
	
	/**
	 * ボタンをアクティブ化
	 */
	public void active() {
		enabled = true;
		mode = MODE_NORMAL;
	}
	
	/**
	 * ボタンを非アクティブ化
	 */
	public void deactive() {
		enabled = false;
		mode = MODE_DEACTIVE;
	}
}
