import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

public class Title
{
    //---- メッセージ文字列
    private static final String strTitle = "Bermuda";
    private static final String STR_COPY = "Copyright ";
    private static final String STR_HN = " ACMEWORKS";
    private String strCopyright;        // 年取得のため
    private static final int YEAR = 2000;           // 西暦決定

    //---- BRINK処理
    private int ctrBrink;
    private static final int MAX_CTRBRINK = 30;

    //---- メッセージ関係
    private RittaiMoji rmTitle = new RittaiMoji();
    private Moji mojiCopyright = new Moji();

    //---- ポリゴン関係
    private static final int SUU_POLY = 10;
    /**
     * A negative start height puts restarted polygons above the top edge.
     */
    private static final int START_Y = -50;
    private AnimPolygon[] anmPoly = new AnimPolygon[SUU_POLY];

    //---- その他
    private Game main;

    // コンストラクタ
    public Title(Applet app)
    {
        // The applet passed in must be the Game instance, or the cast throws ClassCastException.
        main = (Game)app;
        for (int i = 0; i < SUU_POLY; i++) {
            anmPoly[i] = new AnimPolygon(main);
        }
    }


    // メンバ関数

    //---- 開始
    public void start()
    {
        ctrBrink = 0;

        //---- 文字列設定等
        int year = getYYYY();
        strCopyright = STR_COPY+String.valueOf(YEAR);
        if (year > YEAR) {
            strCopyright += "-"+String.valueOf(year);
        }
        strCopyright += STR_HN;
        //---- メッセージの初期化
        rmTitle.init(strTitle, Color.green, Game.titleFont, Game.titleFm,
                     main.conpaneWidth+GameApp.width, main.conpaneHeight);
        mojiCopyright.init(strCopyright, Game.col_darkGreen, Game.mediumFont, Game.mediumFm,
                           main.conpaneWidth+GameApp.width, main.conpaneHeight);
        rmTitle.setY(rmTitle.getHeight() >> 2);
        mojiCopyright.setY(main.conpaneHeight - mojiCopyright.getHeight()*2);

        //---- アニメ
        int gap = GameApp.height / SUU_POLY;
        for (int i = 0; i < SUU_POLY; i++) {
            anmInit(i, i * gap);    // 最初だけ見せる
        }
    }

    /**
     * Reads the current calendar year from the system clock; Date.getYear counts from 1900, hence
     * the addition.
     */
    private int getYYYY()
    {
        Date d = new Date();
        int year = d.getYear();
        year += 1900;
        return year;
    }

    //---- 終了
    public void stop() {}

    //---- 終了時チェック
    public boolean endOk()
    {
        // Always reports that leaving the title is allowed.
        stop();
        return true;
    }

    //---- 描画
    public void paint(Graphics g)
    {
        for (int i = 0; i < SUU_POLY; i++) {
            anmPoly[i].paint(g);            // 背景で描画されるので注意
        }
        //---- メッセージの描画
        rmTitle.paint(g);
        mojiCopyright.paint(g);
    }

    //---- 更新
    public void update()
    {
        //---- ブリンク処理
        ctrBrink = (ctrBrink + 1) % MAX_CTRBRINK;

        //---- ポリゴンアニメ処理
        for (int i = 0; i < SUU_POLY; i++) {
            // A polygon that has disabled itself is reused at a new random x above the top rather
            // than replaced.
            if (anmPoly[i].isEnabled() == false) {
                anmInit(i, START_Y);
            } else {
                anmPoly[i].update();
            }
        }
    }

    //---- アニメ
    private void anmInit(int i)
    {
        anmInit(i, START_Y);
    }
    private void anmInit(int i, int y)
    {
        // Math.random is below 1, so x falls between 0 and the game width plus panel width, minus
        // 1.
        int x = (int)(Math.random()*(GameApp.width + main.conpaneWidth));
        anmPoly[i].init(x, y);
        anmPoly[i].start();
    }

}

//---------------------------------- EOF Title.java -----------------------------------
