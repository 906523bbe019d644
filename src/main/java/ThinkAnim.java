/*
 * Animates a Thinking message whose visible width grows by 10 pixels every WAIT_TIME+1 updates.
 * After passing the panel width minus 40, it wraps back to the width of the bare word. init sets
 * the colour and resets the counter, and start resets the width. update and paint act only while
 * the inherited enabled and visible flags are set.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ThinkAnim extends Sprite {

    //---- 定数
    private static final int WAIT_TIME = 10;        // tick
    //---- その他
    private int no;
    private Color col;
    private int cnt;
    private Game main;
    //---- 文字列
    private static final String STR_THINK = "Thinking....................";
    private Moji mojiThink;
    private int len, minLen, maxLen;        // モジの変化範囲

    // コンストラクタ
    public ThinkAnim(Game m) {
        main = m;
        mojiThink = new Moji(STR_THINK, Color.black, Game.mediumFont, Game.mediumFm,
                             GameApp.width, GameApp.height);
        // Placed 20 pixels right of the game area and three text heights above its bottom.
        mojiThink.setX(GameApp.width + 20);
        mojiThink.setY(GameApp.height - mojiThink.getHeight() * 3);
        maxLen = main.conpaneWidth - 40;
        minLen = Game.mediumFm.stringWidth("Thinking");
    }


    // セッタ

    // 初期化と設定
    // - 色
    public void init(int n, Color c) {
        no = n;
        col = c;
        mojiThink.setColor(col);
        cnt = 0;
    }


    // メンバ関数

    // 開始
    public void start() {
        super.start();
        len = minLen;
        mojiThink.setLimitW(len);
    }

    // 更新
    public void update() {
        if (enabled) {
            // cnt starts at 0 from init, so the first enabled update already widens the text.
            // After that the counter runs from 10 down to -1, which is eleven updates per step.
            cnt--;
            if (cnt < 0) {
                cnt = WAIT_TIME;
                len += 10;
                if (len > maxLen) {
                    len = minLen;
                }
                mojiThink.setLimitW(len);
            }
        }
    }

    // 描画
    public void paint(Graphics g) {
        if (visible) {
            // The background is painted across the full maxLen, so the longer text from before a
            // wrap is covered.
            mojiThink.paintBack(g, Game.colBack, maxLen);
            mojiThink.paint(g);
        }
    }

}

//---------------------------------- EOF ThinkAnim.java ----------------------------------
