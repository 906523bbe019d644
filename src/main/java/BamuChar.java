/*
 * Manages one competitor in a turn-based line-drawing game: a side panel with a colour block, an
 * animated image, the name, the score and a score multiplier. Its own turn runs through the modes
 * FROM, TO and WAIT, driven by repeated faseUpdate calls. Subclasses override faseFrom and faseTo
 * to choose the two stage points. faseToFinish starts the effect on those points, and
 * faseWaitFinish asks the game to draw the line and adds the returned points to the score. The
 * paintedPane flag keeps the panel from being redrawn until some step clears it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class BamuChar extends Char {
	protected int no;

	// 名前表示関連の変数
	public static final int HEIGHT = 72;
	protected Font font;
	protected FontMetrics fm;
	protected Color col;
	
	// メインゲームフレームへの参照
	protected Game main;
	protected Stage stage;

	// 色設定
	private static final Color[] COL = {
		new Color(255, 80, 80),
		new Color(80, 80, 255),
		new Color(40, 200, 48),
		new Color(160, 160, 40)
	};

	// 動作モード
	private int mode;

	/**
	 * MODE_OTHERS means it is not this character's turn. The other three modes are the steps of
	 * its own turn, in the order FROM, TO, WAIT.
	 */
	private static final int MODE_OTHERS = 3;
	private static final int MODE_WAIT = 0;
	private static final int MODE_FROM = 1;
	private static final int MODE_TO = 2;

	// 点滅表示設定
	private boolean tenmetsu;
	
	// 選択中のポイント
	protected int fromPt;
	protected int toPt;

	/**
	 * These are the points painted on the previous frame, so that paintMine can grey out the old
	 * line before it draws the new one. -1 means no point.
	 */
	protected int svFromPt;
	protected int svToPt;

	// タイムアウトフラグ
	protected boolean timeOut;

	// パネルに関する設定
	protected int paneX;
	protected int paneY;
	protected int paneW;
	protected int paneH;
	private static final int PANE_RX = 10;
	private int symbolX;
	private int symbolY;
	private int symbolW;
	private int symbolH;
	private int rateX;
	private int rateY;
	private int rateW;
	private int rateH;
	private int animX;
	private int animY;
	private int animW;
	private int animH;
	private int nameX;
	private int nameY;
	private int scoreX;
	private int scoreY;
	
	// 表示用の変数
	private String strScore;
	
	// 名前
	protected Moji name;

	// パネル表示済フラグ
	private boolean paintedPane;
	
	// エフェクト
	protected SetAnim setAnim;

	// ビットマップ転送キャラアニメ
	private ImageChar imgChar;
	/**
	 * This multiplier is passed to setLine and is shown as "*n" on the panel only when it is above
	 * 1.
	 */
	private int rate;
	private boolean menseki;

	/**
	 * The parent applet must be a Game, or the cast throws ClassCastException.
	 */
	BamuChar(Applet parent, Stage stage) {
		super();
		this.main = (Game)parent;
		this.stage = stage;
		
		// 表示設定
		// フォント
		font = Game.bigFont;
		fm = Game.bigFm;

		// 名前
		name = new Moji("", Color.black, font, fm, GameApp.width, GameApp.height);

		// エフェクト
		setAnim = new SetAnim(main);
		
		// キャラアニメ用イメージクラス
		imgChar = new ImageChar(parent);
	}
	
	public void setImageChar(Image[] img, int[] tableImage, int[] waitImage) {
		imgChar.init(img, tableImage, waitImage);
	}

	public String getName() {
		return name.getMoji();
	}
	
	public void init(int no, int level, boolean menseki) {
		super.init(no, level);
		this.no = no;
		this.menseki = menseki;
		
		// 初期状態
		mode = MODE_OTHERS;
		
		// 色
		col = COL[no % COL.length];
		
		// パネルの設定
		initConpane(no);

		// エフェクトに色を設定
		setAnim.init(no, col);
		
		// キャラアニメ回転開始
		if (imgChar != null) {
			// This must follow initConpane, because the symbol coordinates it uses are computed
			// there.
			imgChar.setPos(symbolX, symbolY);
			imgChar.start();
		}
		
		rate = 1;
	}	

	private void initConpane(int no) {
		// パネルの設定
		paneW = main.conpaneWidth - 20;
		// Each panel is 67 high on a 72-pixel row pitch, so no = 2 gives paneY = 144 and leaves a
		// 5-pixel gap below the panel.
		paneH = 67;
		paneX = GameApp.width + 10;
		paneY = HEIGHT * no;
		symbolX = paneX + 5;
		symbolY = paneY + 5;
		symbolH = paneH - 10;
		// The symbol is square: 67 - 10 gives a 57 x 57 block.
		symbolW = symbolH;
		rateX = symbolX + symbolW;
		rateY = symbolY + (symbolH >> 1);
		rateW = fm.stringWidth("*0");
		rateH = symbolH >> 1;
		name.setX(symbolX + symbolW + 5);
		name.setY(symbolY + 5);
		name.setLimitW(paneX + paneW - name.getX());
		scoreY = symbolY + symbolH - 5;
		setScoreX(score);
		
		// パネル表示済フラグ操作
		paintedPane = false;
	}
	
	private void setScoreX(int score) {
		strScore = String.valueOf(score);
		int strWidth = fm.stringWidth(strScore);
		// The score is right-aligned so that its text ends 5 pixels inside the panel's right edge.
		// It is re-measured on each panel paint, because the width changes as the score grows.
		scoreX = paneX + paneW - 5 - strWidth;
	}
	
	protected void paintedPaneOff() {
		// パネル表示済フラグ操作
		paintedPane = false;
	}
	
	public void faseInit() {
		// 継承元のメソッドを呼び出し
		super.faseInit();
		
		// 状態遷移の開始
		faseFromStart();
			
		// タイムアウトフラグ
		timeOut = false;
		
		// エフェクト用ワーク
		animW = 0;
		animH = 0;
		animX = -1;
		animY = -1;

		// パネル表示済フラグ操作
		paintedPane = false;
	}
	
	public void setRate(int rate) {
		this.rate = rate;
	}

	public void update() {
		if (enabled) {
			// エフェクトクラス
			setAnim.update();
			
			// キャラアニメ用イメージ回転
			if (imgChar != null) {
				imgChar.update();
			}
		}
		
		// 継承元のメソッド呼び出し
		super.update();
	}
	
	/**
	 * The timer result is stored in timeOut for subclasses to read. The return value is true only
	 * when the WAIT step ends, which tells the caller to pass the turn to the next character.
	 */
	public boolean faseUpdate() {
		// 継承元のメソッドを呼び出し
		timeOut = super.faseUpdate();
	
		// 稼働中のみ
		if (enabled == false) {
			return false;
		}

		boolean ret = false;
		
		switch (mode) {
			case MODE_FROM:
				if (faseFrom()) {
					main.soundPlay(3);
					mode = MODE_TO;
				} else {
					// If faseFrom could not find any point (fromPt is still -1), this character is
					// deactivated.
					if (fromPt == -1) {
						deactive();
					}
				}
				break;
				
			case MODE_TO:
				if (faseTo()) {
					faseToFinish();
				}
				break;
				
			case MODE_WAIT:
				if (faseWait()) {
					faseWaitFinish();
					ret = true;
				}
				break;
		}

		return ret;
	}
	
	protected void faseFromStart() {
		mode = MODE_FROM;
		fromPt = -1;
		toPt = -1;
		tenmetsu = true;
		main.paintStage();
		svFromPt = -1;
		svToPt = -1;
	}
	
	protected boolean faseFrom() {
		return true;
	}
	
	protected boolean faseTo() {
		return true;
	}
	
	protected void faseToFinish() {
		main.soundPlay(3);
		
		// 状態遷移の開始
		mode = MODE_WAIT;
		// Effect slots 0 and 1 are started only for endpoints that were actually chosen.
		setAnim.start();
		if (fromPt > -1) {
			setAnim.startPt(0, stage.getPtX(fromPt), stage.getPtY(fromPt));
		}
		if (toPt > -1) {
			setAnim.startPt(1, stage.getPtX(toPt), stage.getPtY(toPt));
		}
	}
	
	protected boolean faseWait() {
		return setAnim.endUpdate();
	}

	protected void faseWaitFinish() {
		mode = MODE_OTHERS;

		// Only a positive result adds to the score and plays sound 0. Clearing the flag afterwards
		// makes the next paint show the new score.
		int ret = main.setLine(fromPt, toPt, col, rate, menseki);
		if (ret > 0) {
			score += ret;
			main.soundPlay(0);
		}
		
		// パネル表示済フラグ操作
		paintedPane = false;
	}
	
	public void paint(Graphics g) {
		// 表示中のみ
		if (visible) {
			// The effect is painted even when the character is hidden.
			if (mode != MODE_OTHERS) {
				paintMine(g);
			} else {
				paintOthers(g);
			}
			
			paintCommon(g);
		}
		
		// 継承元のメソッドを呼び出し
		super.paint(g);

		// エフェクト描画
		setAnim.paint(g);
	}
	
	protected void paintMine(Graphics g) {
		// 表示エフェクト用ワーク
		if (tenmetsu) {
			// tenmetsu flips on every paint during this character's turn. This makes a single
			// selected point blink, and it makes the rate text alternate between colour and black.
			tenmetsu = false;
		} else {
			tenmetsu = true;
		}
		if (svFromPt != -1 && svToPt != -1) {
			stage.paintLine(g, svFromPt, svToPt, Color.lightGray);
		}
		svFromPt = fromPt;
		svToPt = toPt;

		if (fromPt != -1) {
			if (toPt != -1) {
				// When both ends are the same point, that point is drawn with the true and false
				// styles on alternate frames. Otherwise both points and the line between them are
				// drawn.
				if (fromPt == toPt) {
					if (tenmetsu) {
						stage.paintPt(g, fromPt, col, true);
					} else {
						stage.paintPt(g, toPt, col, false);
					}
				} else {
					stage.paintPt(g, fromPt, col, true);
					stage.paintPt(g, toPt, col, true);
					stage.paintLine(g, fromPt, toPt, col);
				}
			} else {
				stage.paintPt(g, fromPt, col, false);
			}
		}
		
		// パネル表示のクリア
		if (paintedPane == false) {
			g.setColor(Color.white);
			g.fillRoundRect(paneX, paneY, paneW, paneH, PANE_RX, PANE_RX);
			name.paintBack(g);
			// The black colour left here is used by paintCommon for the panel border. In
			// paintOthers the border is grey instead.
			g.setColor(Color.black);
		}
	}
	
	protected void paintOthers(Graphics g) {
		// パネル表示のクリア
		if (paintedPane == false) {
			main.paintClear(g, paneX, paneY, paneW, paneH);
			name.paintBack(g);
			g.setColor(Color.gray);
		}
		
		// フラグ設定
		tenmetsu = true;
	}

	protected void paintCommon(Graphics g) {
		if (paintedPane == false) {
			g.drawRoundRect(paneX, paneY, paneW, paneH, PANE_RX, PANE_RX);
			g.setFont(font);
			
			// 名前・スコアの表示
			name.paint(g);
			setScoreX(score);
			g.drawString(strScore, scoreX, scoreY);
		
			// 色表示
			g.setColor(col);
			g.fillRect(symbolX, symbolY, symbolW, symbolH);
			
			// キャラアニメ
			if (imgChar != null) {
				imgChar.setPos(symbolX, symbolY, symbolW, symbolH);
				imgChar.paint(g);
			}
			
			// パネル表示済フラグ操作
			paintedPane = true;
		}

		// The rate area is cleared and redrawn on every paint, not only when the panel is redrawn,
		// so that the blinking can show.
		if (rate > 1) {
			if (mode != MODE_OTHERS) {
				g.setColor(Color.white);
				g.fillRect(rateX, rateY, rateW, rateH);
			} else {
				main.paintClear(g, rateX, rateY, rateW, rateH);
			}

			g.setFont(font);
			if (tenmetsu) {
				g.setColor(col);
			} else {
				g.setColor(Color.black);
			}
			g.drawString("*" + rate, symbolX + symbolW, scoreY);
		}
	}

	private void mineAnim() {
		animW -= 2;
		animH -= 2;
		if (animW < symbolW >> 1) {
			animW = symbolW;
			animH = symbolH;
		}
		animX = symbolX + (symbolW - animW >> 1);
		animY = symbolY + (symbolH - animH >> 1);
	}

	public void stop() {
		super.stop();
		
		// アニメ停止
		setAnim.stop();
		
		// キャラアニメ停止
		if (imgChar != null) {
			imgChar.stop();
		}
	}

	public void deactive() {
		super.deactive();

		// The panel is redrawn in its not-my-turn style on the next paint.
		mode = MODE_OTHERS;
		paintedPane = false;
	}
}
