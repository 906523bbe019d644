/*
 * Runs the net-play waiting room: it enters the room under a name, fetches the room state from a
 * CGI about once a second, draws four tables and seats the player. It then sends the player's
 * settings and starts the match once the server marks that table as playing. Every request goes
 * through send, which keeps the reply's tokenizer in st, so the nextInt() calls that follow read
 * the rest of that same reply and must come right after it. A status below -90 means the request
 * failed, and any other negative status is a refusal. myId, myTable and inRoom track where the
 * player is, and myTable -1 means not seated.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

// ネット対戦の待合室：テーブルへの参加、設定、対戦の開始
// サーバとはドキュメントベースのCGIとHTTPで話す（答えは空白区切り）

public class WaitRoom
{
    //---- 通信
    private static final String CGI_URL = "cgi/roomBM.cgi";
    /**
     * Callers test a status with "< -90" to tell this failed request apart from an ordinary
     * refusal.
     */
    private static final int NG = -99;                  // 通信失敗
    /**
     * update fetches the room only when this much time has passed since svTime, so setting svTime
     * to 0 forces a fetch on the next update.
     */
    private static final long UPDATE_TIME = 1000;       // 部屋の取得間隔(ms)
    /**
     * checkTimeOut measures this from configTime, which sit sets when the player takes a seat.
     */
    private static final long TIME_OUT = 60 * 1000;     // 設定の制限時間(ms)
    /**
     * Tokenizer of the latest reply, shared by send, the nextInt() overload, getRoom and startNet.
     */
    private StreamTokenizer st;
    //---- メッセージ文字列
    private static final String MSG_NO_SERVER = "Can't reach the server.";
    private static final String MSG_IN_USE = " is in use.";
    private static final String MSG_TIME_OUT = "Time out: the settings took too long.";
    private static final String MSG_LOST = "The connection was lost.";
    /**
     * Reason handed on by errorExit; null means there is none yet, and errorExit then uses
     * MSG_LOST.
     */
    private String errMsg;
    //---- テーブル
    private static final int[] MAX_MEMBER = {2, 2, 3, 4};
    /**
     * The four arrays are indexed by table number; MAX_MEMBER gives the seats per table: 2, 2, 3
     * and 4.
     */
    private Table[] table = new Table[MAX_MEMBER.length];
    private int[] gameNo = new int[MAX_MEMBER.length];
    private boolean[] playing = new boolean[MAX_MEMBER.length];
    private Botan btnExit;
    //---- その他
    private Game main;
    private Stage stage;
    private boolean inRoom = false;
    private int myId = -1;                              // 部屋での番号
    private int myTable = -1;                           // 座っているテーブル
    private String[] names = new String[0];
    private long svTime, configTime;

    // コンストラクタ
    public WaitRoom(Game m, Stage s)
    {
        main = m;
        stage = s;

        // The tables sit in a 2 x 2 grid at the quarter points: table 0 at (w/4, h/4+5) and table
        // 3 at (3w/4, 3h/4+5).
        int w = GameApp.width + main.conpaneWidth;
        int h = GameApp.height - 50;
        for (int i = 0; i < table.length; i++) {
            table[i] = new Table(main, MAX_MEMBER[i], w * (1 + (i % 2) * 2) / 4,
                                 h * (1 + (i / 2) * 2) / 4 + 5, i + 1);
        }
        // w >> 1 centres the Exit button across the width.
        btnExit = new Botan(w >> 1, GameApp.height - 25, "Exit", Game.bigFont, Game.bigFm,
                            Color.lightGray, Color.black, Color.black);
    }


    // 通信：CGIに問い合わせ、答えのトークンを返す
    public static StreamTokenizer request(Game main, String query) throws IOException
    {
        // The query is added to the URL as it is, so callers must encode any free text themselves,
        // as enterRoom does with the name.
        URL url = new URL(main.getDocumentBase(), CGI_URL + "?cmd=" + query);
        String answer;
        try (InputStream is = url.openStream()) {
            // The whole reply is read and the stream closed before any token is parsed.
            answer = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new StreamTokenizer(new StringReader(answer));
    }

    public static int nextInt(StreamTokenizer st) throws IOException
    {
        st.nextToken();
        return (int)st.nval;
    }

    // 状態を返す（NGは通信失敗）
    private int send(String query)
    {
        try {
            st = request(main, query);
            // The first number of the reply is the status, and the rest stays in st for the
            // caller.
            return nextInt(st);
        } catch (IOException e) {
            return NG;
        }
    }

    private int nextInt() throws IOException
    {
        return nextInt(st);
    }


    // メンバ関数

    //---- 入室：入れたらnull、入れなければ理由
    public String enterRoom(String name, int nameLen)
    {
        // A name longer than nameLen is cut to that length before it is sent.
        if (name.length() > nameLen) {
            name = name.substring(0, nameLen);
        }
        int status = send("enter&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        // Any other negative status means the name is taken, and the message is built from it,
        // e.g. "Alice is in use.".
        if (status < -90) {
            return MSG_NO_SERVER;
        }
        if (status < 0) {
            return name + MSG_IN_USE;
        }
        try {
            // The second number is this player's id in the room, used in every later query.
            myId = nextInt();
        } catch (IOException e) {
            return MSG_NO_SERVER;
        }
        // Resets the seat and sets svTime to 0, so the first update fetches the room at once.
        inRoom = true;
        myTable = -1;
        svTime = 0;
        errMsg = null;
        return null;
    }

    public boolean inRoom()
    {
        return inRoom;
    }

    //---- 描画
    public void paint(Graphics g)
    {
        for (int i = 0; i < table.length; i++) {
            table[i].paint(g);
        }
        btnExit.paint(g);
    }

    //---- 更新
    public void update(int x, int y, boolean down, long now)
    {
        // If a room fetch fails, the whole room is left through main.errorExit.
        if (now - svTime >= UPDATE_TIME) {
            svTime = now;
            if (!getRoom()) {
                main.errorExit();
                return;
            }
            //---- 自分のテーブルで対戦が始まった
            if (myTable > -1 && playing[myTable]) {
                startNet();
                return;
            }
        }

        if (btnExit.update(x, y, down)) {
            main.soundPlay(2);
            main.exitRoom();
            return;
        }
        // Table buttons are handled only while the player has no seat.
        if (myTable < 0) {
            for (int i = 0; i < table.length; i++) {
                if (table[i].update(x, y, down)) {
                    main.soundPlay(3);
                    sit(i, now);
                    break;
                }
            }
        }
    }

    //---- 部屋の様子を取得してテーブルに反映する
    private boolean getRoom()
    {
        // Here any negative status, not just a failed request, counts as failure.
        if (send("room&id=" + myId) < 0) {
            return false;
        }
        try {
            // The reply holds the number of names, then the names, then for each table: playing,
            // settei, size, chance, menseki, game number and MAX_MEMBER[i] member numbers, so
            // table 3 takes 6 + 4 = 10 numbers.
            names = new String[nextInt()];
            for (int i = 0; i < names.length; i++) {
                st.nextToken();
                names[i] = st.sval;
            }
            for (int i = 0; i < table.length; i++) {
                playing[i] = (nextInt() == 1);
                boolean settei = (nextInt() == 1);
                int size = nextInt();
                int chance = nextInt();
                int menseki = nextInt();
                gameNo[i] = nextInt();
                int[] m = new int[MAX_MEMBER[i]];
                for (int j = 0; j < m.length; j++) {
                    m[j] = nextInt();
                }
                table[i].setItem(myId, !settei, playing[i], myTable, m,
                                 size, chance, menseki, names);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    //---- テーブルに座って設定画面を開く
    private void sit(int i, long now)
    {
        int status = send("sit&id=" + myId + "&table=" + i);
        if (status < -90) {
            main.errorExit();
            return;
        }
        // A refusal only hides the card, and the player stays in the room without a seat.
        if (status < 0) {               // 満席
            main.cardHide();
            return;
        }
        // Once seated, every table button is switched off and the timeout clock starts at now.
        myTable = i;
        for (int j = 0; j < table.length; j++) {
            table[j].btnDeactive();
        }
        configTime = now;
        main.cardShow();
        main.cardConfig();
    }

    //---- 設定の終了：準備ができたことを知らせる
    public void endConfig(int suu, boolean chance, boolean menseki)
    {
        // Only a failed request leaves the room; setting svTime to 0 makes the next update fetch
        // the room and see whether play has begun.
        if (send("ready&id=" + myId + "&table=" + myTable + "&size=" + suu
                 + "&chance=" + (chance ? 1 : 0) + "&mode=" + (menseki ? 1 : 0)) < -90) {
            main.errorExit();
        }
        svTime = 0;
    }

    //---- 設定に時間がかかりすぎたらtrue
    public boolean checkTimeOut(long now)
    {
        // Counts only while seated: with configTime 10000, a now of 70001 gives 60001 > 60000, so
        // the time has run out.
        if (myTable > -1 && now - configTime > TIME_OUT) {
            errMsg = MSG_TIME_OUT;
            return true;
        }
        return false;
    }

    //---- 盤面を読んで対戦開始
    private void startNet()
    {
        try {
            // After the status, the board reply is still in st, and stage.initPoints reads it from
            // there.
            if (send("board&table=" + myTable) < 0) {
                main.errorExit();
                return;
            }
            stage.initPoints(table[myTable].getSuu(), st);
        } catch (IOException e) {
            main.errorExit();
            return;
        }
        // Starts the match with this table's index, its game number from the last room fetch and
        // its seat count.
        main.startNet(myTable, gameNo[myTable], MAX_MEMBER[myTable],
                      names, myId, names, table[myTable]);
    }

    //---- テーブルを離れる（対戦の後）
    public int delTableMyNo(int score)
    {
        // Clears the seat and forces a room fetch whatever the status is; the status goes back to
        // the caller.
        int status = send("leave&id=" + myId + "&table=" + myTable + "&score=" + score);
        myTable = -1;
        svTime = 0;
        return status;
    }

    //---- テーブルを離れる（対戦の途中で自分から）
    public int delTableMyNoJibunkara()
    {
        // A score of -1 is sent when the player leaves during a match.
        return delTableMyNo(-1);
    }

    //---- 退室（自分から）
    public int exitRoomJibunkara()
    {
        // inRoom and myTable are cleared even when the exit request fails.
        int status = send("exit&id=" + myId);
        inRoom = false;
        myTable = -1;
        return status;
    }

    //---- 失敗したので部屋を出て、名前入力画面に理由を出す
    public void errorExit()
    {
        // If the exit request cannot be sent, the message becomes "no server"; otherwise a reason
        // set earlier, such as a timeout, is kept, or MSG_LOST is used. The reason is then cleared
        // for the next time.
        if (exitRoomJibunkara() < -90) {
            errMsg = MSG_NO_SERVER;
        } else if (errMsg == null) {
            errMsg = MSG_LOST;
        }
        main.setErrorMsg(errMsg);
        errMsg = null;
    }
}

//---------------------------------- EOF WaitRoom.java -----------------------------------
