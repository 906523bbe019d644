import java.awt.Graphics;
import java.util.Date;

/**
 * キャラ・クラス
 */
public abstract class Char extends Sprite {
	// カウンタ
	protected int cnt;
	/**
	 * Turn time in milliseconds, indexed by level 0..2; any other level throws.
	 */
	protected static final int[] SPEED = {
		21 * 1000,		// 遅い
		14 * 1000,		// 普通
		7 * 1000		// 速い
	};	
	protected int MAX_CNT;

	// 時間
	private long svTime;

	// スコア
	protected int score;

	/** 
	 * コンストラクタ
	 */
	Char() {
		super();	
	}

	/** 
	 * 初期化
	 */
	public void init(int no, int level) {
		score = 0;
		MAX_CNT = SPEED[level];
	}
	
	/**
	 * 現在得点取得
	 * @return int：現在もっている得点
	 */
	public int getScore() {
		return score;
	}

	/**
	 * フェーズごとの初期化
	 */
	public void faseInit() {
		cnt = MAX_CNT;
		svTime = new Date().getTime();
	}
	
	/**
	 * 更新
	 */
	public void update() {
	}
	/**
	 * フェーズごとの更新
	 * @return 時間切れまたは停止中ならtrue
	 */
	public boolean faseUpdate() {
		// A disabled character reports true, as if its time ran out.
		boolean ret = true;	
		
		if (enabled) {
			// タイマー
			long time = new Date().getTime();
			// Subtracts wall-clock time since the last call or faseInit; cnt can go negative.
			cnt -= (int)(time - svTime);
			// 再スタート用
			svTime = time;

			if (cnt < 0) {
				ret = true;
			} else {
				ret = false;
			}
		}

		return ret;
	}
	
	/**
	 * 描画
	 * @param g：グラフィックス コンテキスト
	 */
	public void paint(Graphics g) {
	}
}
