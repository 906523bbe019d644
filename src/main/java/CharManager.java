/*
 * Holds up to ten characters and passes the turn among them one at a time. The character at index
 * fase is the only one whose faseUpdate runs. When it reports that it is done, the turn moves to
 * the next index, wrapping around, and multipliers may be recomputed from the scores. update
 * returns true as soon as any character is no longer enabled.
 */
import java.awt.Graphics;

public class CharManager {
	// キャラ
	protected static final int MAX_SUUCHAR = 10;
	/**
	 * addItem silently ignores characters beyond the tenth.
	 */
	protected BamuChar[] chara = new BamuChar[MAX_SUUCHAR];
	protected int suuChar = 0;
	private int fase;

	/**
	 * 初期化
	 */
	public void init() {
		// 停止
		stopItems();
		
		// 初期化
		for (int i = 0; i < suuChar; i++) {
			chara[i] = null;
		}
		suuChar = 0;
	}
	
	/**
	 * キャラ数を取得
	 */
	public int getSuu() {
		return suuChar;
	}
	
	/**
	 * キャラの設定
	 * @param c - 追加するキャラ
	 */
	public void addItem(BamuChar c) {
		// キャラを追加する
		if (suuChar < MAX_SUUCHAR) {
			// キャラを更新クラスに登録
			chara[suuChar] = c;
			// 個数を1つ増やす
			suuChar++;
		}
	}
	
	/**
	 * キャラクタリーを開始
	 * @param level - キャラの速度レベル
	 * @param menseki - 各キャラに渡すフラグ
	 */
	public void startItems(int level, boolean menseki) {
		// それぞれ初期化してから稼働状態で開始させる
		for (int i = 0; i < suuChar; i++) {
			// The index i becomes each character's panel row and colour.
			chara[i].init(i, level, menseki);
			chara[i].start();
		}
		
		// 先頭のキャラを状態遷移開始
		fase = 0;
		if (suuChar > 0) {
			chara[fase].faseInit();
		}
	}
	
	/**
	 * キャラクタリーを停止
	 */
	public void stopItems() {
		// それぞれ停止させる
		for (int i = 0; i < suuChar; i++) {
			chara[i].stop();
		}
	}
	
	/**
	 * 描画
	 * @param g：グラフィックス コンテキスト
	 */
	public void paint(Graphics g) {
		for (int i = 0; i < suuChar; i++) {
			chara[i].paint(g);
		}
	}
	
	/**
	 * 更新
	 * @param threshold - 得点補正を行う合計得点の下限
	 */
	public boolean update(int threshold) {
		// それぞれ更新しておく
		for (int i = 0; i < suuChar; i++) {
			// 更新
			chara[i].update();
			
			// 停止したキャラがいたら全キャラを非アクティブにして判定処理フラグを立てる
			if (chara[i].isEnabled() == false) {
				// Every character is deactivated, and the current turn's faseUpdate is skipped for
				// this frame.
				for (int j = 0; j < suuChar; j++) {
					chara[j].deactive();
				}
				return true;
			}
		}
		
		if (chara[fase].faseUpdate()) {
			// 次のキャラを状態遷移開始
			fase = ++fase % suuChar;
			chara[fase].faseInit();
			
			// 一定数以上なら得点補正
			if (getTotalScore() > threshold) {
				setRate(getTopScore(), 4);
			}
		}
		
		return false;
	}
	/**
	 * スコアを取得
	 */
	public int getScore(int idx) {
		return chara[idx].getScore();
	}
	
	/**
	 * プレイヤのスコアを取得
	 */
	public int getPlayerScore() {
		for (int i = 0; i < suuChar; i++) {
			// The first PlayChar found is used. If there is none, the player score is 0.
			if (chara[i] instanceof PlayChar) {
				return getScore(i);
			}
		}
		
		return 0;
	}

	/**
	 * プレイヤの順位を取得
	 */
	public int getPlayerRank() {
		int playerScore = getPlayerScore();
		// Rank is 1 plus the number of strictly higher scores, so tied characters share a rank.
		int rank = 1;
		for (int i = 0; i < suuChar; i++) {
			if (getScore(i) > playerScore) {
				rank++;
			}
		}
		
		return rank;
	}

	/**
	 * 得点の合計を取得
	 */
	public int getTotalScore() {
		int sum = 0;
		for (int i = 0; i < suuChar; i++) {
			sum += getScore(i);
		}
		
		return sum;
	}

	/**
	 * 最大の得点を取得
	 */
	public int getTopScore() {
		int maxScore = 0;
		for (int i = 0; i < suuChar; i++) {
			int score = getScore(i);
			if (maxScore < score) {
				maxScore = score;
			}
		}
		
		return maxScore;
	}

	/**
	 * 勝者を取得
	 */
	public String getWinnerName() {
		int maxScore = 0;
		int winner = 0;
		for (int i = 0; i < suuChar; i++) {
			int score = getScore(i);
			// On a tie, the lower index wins. If all scores are 0, index 0 is the winner.
			if (maxScore < score) {
				maxScore = score;
				winner = i;
			}
		}
		
		return chara[winner].getName();
	}

	/**
	 * 得点補正を設定
	 */
	public void setRate(int maxScore, int maxRate) {
		// Example with maxScore 30, so average is 60: a score of 20 gets rate 3, a score of 10
		// gets 6 capped to 4, a score of 0 gets 4, and the leader gets 1.
		int average = maxScore << 1;
		for (int i = 0; i < suuChar; i++) {
			int score = getScore(i);
			int rate;
			if (score > 0) {
				if (score < maxScore) {
					rate = average / score;
				} else {
					rate = 1;
				}
			} else {
				rate = maxRate;
			}
			if (rate > maxRate) {
				rate = maxRate;
			}
			if (rate > 0) {
				chara[i].setRate(rate);
			}
		}
	}
}
