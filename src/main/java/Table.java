/*
 * Shows one table as a clickable box: a title row, one row per seat and three settings rows, and
 * keeps that table's seats and game settings. The constructor lays out every row with Itemize and
 * sizes the button to the list's height. setItem then overwrites the seats, settings, row texts
 * and colours from a snapshot and switches the entry button on or off. paint draws the button
 * under the list. update reports a click and hands the stored settings to Game.configKassei only
 * when someone is seated.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Table
{
    //---- 文字列定数
    private static final String strTitle = "Table ";
    private static final String strPlaying = "Now Playing";
    private static final String strP = "P";
    private static final String strNoEntry = "No Entry";
    private static final String strSize = "Size: ";
    private static final String strChance = "Chance: ";
    private static final String strMode = " mode";
    private static final String[] strSizes = {"Small", "Normal", "Big", "Debug"};
    private static final String[] strFlg = {"Off", "On"};
    private static final String[] strModes = {"Count", "Area"};
    //---- ボタン
    private BasicBotan btnEntry;
    //---- 描画関係
    private int width, height;
    private Itemize list;
    /**
     * Rows in the list are one title, maxMember seat rows and three settings rows, so maxMember
     * may be at most 6 or the constructor writes past the array.
     */
    private static final int GYOU = 10;     //行数
    private Moji[] gyou = new Moji[GYOU];
    //---- その他
    private Game main;
    /**
     * Seat value meaning an empty seat, both in member and in the m array passed to setItem.
     */
    private static final int NO_ENTRY = -1;
    private int maxMember, nowMember;
    private int member[];       //テーブルに参加しているメンバを識別するための値
                                //（常に最大人数分の配列がとられる）
    private int size;
    private boolean chance;
    private boolean menseki;        //面積モードか

    private int no;                     // テーブルの番号
    private boolean playing;        //ゲーム中かどうか

    // コンストラクタ
    public Table(Game m, int mbr, int x, int y, int no)
    {
        int indx;

        main = m;
        maxMember = mbr;
        this.no = no;
        nowMember = 0;

        //---- 各文字列の生成と配列への登録
        width = Game.mediumFm.stringWidth("P0:OOOOOOOOOO");
        list = new Itemize(GYOU, x, y, width);
        //---- 表題
        gyou[0] = new Moji(strTitle+no, Color.black, Game.bigFont, Game.bigFm, width, 0);
        //---- メンバー
        for (indx = 1; indx < maxMember+1; indx++) {
            gyou[indx] = new Moji(strP+indx+":"+strNoEntry, Color.red, Game.mediumFont, Game.mediumFm, width, 0);
        }
        // The three small rows after the seats stay blank until setItem fills them with size,
        // chance and mode. With maxMember 4 they are rows 5 to 7, and rows 8 and 9 are never
        // created.
        gyou[indx++] = new Moji("", Color.black, Game.smallFont, Game.smallFm, width, 0);
        gyou[indx++] = new Moji("", Color.black, Game.smallFont, Game.smallFm, width, 0);
        gyou[indx++] = new Moji("", Color.black, Game.smallFont, Game.smallFm, width, 0);
        //---- 整形
        for (int i = 0; i < GYOU; i++) {
            list.setGyou(gyou[i], i);
        }
        // Height is read only after all rows are registered, because the button is sized to cover
        // the whole list.
        height = list.getHeight();

        //---- ボタン
        btnEntry = new BasicBotan(x, y, width, height, Color.white);

        //---- メンバの初期化
        member = new int[maxMember];
        for (int i = 0; i < maxMember; i++) {
            member[i] = NO_ENTRY;
        }

        playing = false;
    }


    // ゲッタ

    public int getNowMember()
    {
        return nowMember;
    }

    /**
     * Returns the array held in the field itself, so a caller's changes alter this table's seats.
     */
    public int[] getMember()
    {
        return member;
    }

    /**
     * Returns the seat index holding player number no, or -1 when that player is not seated; the
     * first match wins.
     */
    public int getJunban(int no)
    {
        int indx = -1;

        for (int i = 0; i < maxMember; i++) {
            if (member[i] == no) {      // その人の順番
                indx = i;
                break;
            }
        }
        return indx;
    }

    // セッタ

    public void setItem(int id, boolean leftAborted,
                        boolean isPlaying, int who,
                        int[] m, int sz, int fChance, int fMenseki, String[] str)
    {
        // m must hold at least maxMember entries, each a player number or NO_ENTRY, and each
        // player number must index str. sz must be 0 to 3, and fChance and fMenseki must be 0 or
        // 1, because they also index the label arrays.
        int i;

        //---- メンバーの処理
        for (i = 0; i < maxMember; i++) {
            member[i] = m[i];
        }

        //---- 設定
        size = sz;
        if (fChance == 1) {
            chance = true;
        } else {
            chance = false;
        }
        if (fMenseki == 1) {
            menseki = true;
        } else {
            menseki = false;
        }
        //---- ゲーム中か
        playing = isPlaying;

        //---- 各文字列の生成と配列への登録
        nowMember = 0;
        // Example: with id 5 and m {3, -1, 5, -1}, row 1 shows P1 with str[3] in green, rows 2 and
        // 4 show No Entry in red, row 3 is blue for the local player, and nowMember becomes 2.
        for (i = 1; i < maxMember+1; i++) {
            if (m[i-1] != NO_ENTRY) {
                gyou[i].setMoji(strP+i+":"+str[m[i-1]]);
                if (m[i-1] == id) {
                    gyou[i].setColor(Color.blue);
                } else {
                    gyou[i].setColor(Color.green);
                }
                nowMember++;
            } else {
                gyou[i].setMoji(strP+i+":"+strNoEntry);
                gyou[i].setColor(Color.red);
            }
        }
        // i is now maxMember+1, the first settings row; an aborted table shows those three rows
        // empty.
        if (leftAborted) {
            gyou[i++].setMoji("");
            gyou[i++].setMoji("");
            gyou[i++].setMoji("");
        } else {
            gyou[i++].setMoji(strSize+strSizes[sz]);
            gyou[i++].setMoji(strChance+strFlg[fChance]);
            gyou[i++].setMoji(strModes[fMenseki]+strMode);
        }

        //---- playingの反映
        if (playing) {
            gyou[0].setMoji(strPlaying);
            btnDeactive();
        } else {
            gyou[0].setMoji(strTitle+no);
            // When not playing, the button is switched on only when who is NO_ENTRY, and btnActive
            // still keeps it off if every seat is taken. Otherwise its previous state stays.
            if (who == NO_ENTRY) {
                btnActive();
            }
        }
    }


    // メンバ関数

    // ボタンをアクティブに
    public void btnActive()
    {
        // Active only while a seat is free and no game is running.
        if (nowMember < maxMember && playing == false) {
            btnEntry.active();
        } else {
            btnEntry.deactive();
        }
    }
    // ボタンをノンアクティブに
    public void btnDeactive()
    {
        btnEntry.deactive();
    }

    // 描画
    public void paint(Graphics g)
    {
        btnEntry.paint(g);
        list.paint(g);
    }
    // 更新
    // クリックされたらtrue
    public boolean update(int x, int y, boolean crLeft)
    {
        // A click counts even on an empty table, but the settings go to Game only when at least
        // one member is seated.
        if (btnEntry.update(x, y, crLeft)) {
            if (nowMember > 0) {
                main.configKassei(size, chance, menseki, false);
            }
            return true;
        } else {
            return false;
        }
    }

    // ゲームの設定を返す
    public int getSuu()
    {
        return size;
    }
    public boolean getChance()
    {
        return chance;
    }
    public boolean getMenseki()
    {
        return menseki;
    }



}

//---------------------------------- EOF Table.java -----------------------------------
