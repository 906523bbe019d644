/*
 * Shows the end-of-stage result over the board: a shadowed headline (a rank or Winner) above a
 * plain line, framed in a white rounded box. Both start overloads go through init, which fills the
 * two texts, places them around mid-height and starts the sprite. update then counts down MAX_CNT
 * ticks before stopping, and susumu stops it at once.
 */
import java.awt.Color;
import java.awt.Graphics;

// ステージ終了時に盤面の上に結果（順位・勝者）を表示する

public class Ending extends Sprite
{
    //---- 表示時間
    private static final int MAX_CNT = 100;         // tick
    //---- メッセージ文字列
    private static final String[] STR_RANK = {"1st", "2nd", "3rd", "4th"};
    private static final String STR_PLACE = "Place";
    private static final String STR_WINNER = "Winner";
    //---- メッセージ関係
    private RittaiMoji mojiKekka = new RittaiMoji();
    private Moji mojiShita = new Moji();
    private static final int WAKU = 20;
    //---- その他
    private int cnt;

    // コンストラクタ
    public Ending(Game m)
    {
    }


    // メンバ関数

    //---- 開始（順位）
    public void start(int rank)
    {
        // Ranks above four are clamped to 4th; rank must be at least 1, or the index below goes
        // negative.
        if (rank > STR_RANK.length) {
            rank = STR_RANK.length;
        }
        // Only first place is drawn in red.
        init(STR_RANK[rank - 1], STR_PLACE, (rank == 1) ? Color.red : Color.blue);
    }

    //---- 開始（勝者の名前）
    public void start(String winner)
    {
        init(STR_WINNER, winner, Color.red);
    }

    private void init(String kekka, String shita, Color col)
    {
        mojiKekka.init(kekka, col, Game.titleFont, Game.titleFm, GameApp.width, GameApp.height);
        mojiShita.init(shita, Color.black, Game.bigFont, Game.bigFm, GameApp.width, GameApp.height);
        // The headline's bottom sits at mid-height and the lower line starts there, so the pair
        // straddles the centre.
        mojiKekka.setY((GameApp.height >> 1) - mojiKekka.getHeight());
        mojiShita.setY(GameApp.height >> 1);
        cnt = MAX_CNT;
        super.start();
    }

    //---- 更新
    public void update()
    {
        if (enabled) {
            // Starting from 100, the sprite stops on the 101st enabled update, when cnt reaches
            // -1.
            cnt--;
            if (cnt < 0) {
                stop();
            }
        }
    }

    //---- クリックで先に進む
    public void susumu()
    {
        stop();
    }

    //---- 描画
    public void paint(Graphics g)
    {
        if (visible) {
            // The box is the wider text plus WAKU on each side, and both heights plus WAKU tall;
            // its top is WAKU/2 above the headline. For example, widths 200 and 120 give w = 240.
            int w = Math.max(mojiKekka.getWidth(), mojiShita.getWidth()) + WAKU * 2;
            int h = mojiKekka.getHeight() + mojiShita.getHeight() + WAKU;
            int x = (GameApp.width - w) >> 1;
            int y = mojiKekka.getY() - (WAKU >> 1);
            g.setColor(Color.white);
            g.fillRoundRect(x, y, w, h, WAKU, WAKU);
            g.setColor(Color.gray);
            g.drawRoundRect(x, y, w, h, WAKU, WAKU);
            mojiKekka.paint(g);
            mojiShita.paint(g);
        }
    }
}

//---------------------------------- EOF Ending.java -----------------------------------
