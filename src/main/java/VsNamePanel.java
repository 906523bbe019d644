/*
 * Collects player names for a local versus game: four label-and-field rows above an Ok/Back button
 * row, in a five-row grid. show focuses and selects the first field, and shows only as many rows
 * as VsSelPanel reports humans. getName returns a field's text cut to the length limit. action
 * moves to the configuration card with netMode off on Ok, or back to the selection card on Back.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class VsNamePanel extends Panel
{
    private Panel pnlButton;
    private Button btnOk,btnCancel;                     // 開始ボタン
    /**
     * Sized from LABEL, one field, label and row panel per player slot. LABEL is static, so it is
     * already set when these instance fields are created.
     */
    private TextField[] txtName = new TextField[LABEL.length];        // 名前入力エリア
    private Label[] lblMsg = new Label[LABEL.length];         // メッセージラベル
    private Panel[] panel = new Panel[LABEL.length];
    //---- 定数
    private static final Color COL_BACK = new Color(255, 224, 224);
    //---- 名前略称文字列
    private static final String[] LABEL = {"P1:", "P2:", "P3:", "P4:"};
    //---- その他
    private Game main;
    private VsSelPanel vsSel;
    private int nameLen;

    // コンストラクタ
    public VsNamePanel(Game main, int len, VsSelPanel vsSel)
    {
        this.main = main;
        nameLen = len;
        this.vsSel = vsSel;

        //---- ボタンの設置
        setLayout(new GridLayout(5, 1));
        setBackground(COL_BACK);
        pnlButton = new Panel();
        pnlButton.setLayout(new GridLayout(1, 2));
        btnOk = new Button("Ok");
        btnCancel = new Button("Back");
        pnlButton.add(btnOk);
        pnlButton.add(btnCancel);
        //---- 各名前入力エリア
        for (int i = 0; i < LABEL.length; i++) {
            panel[i] = new Panel();
            // len sets the visible column count; the length limit itself is applied in getName.
            txtName[i] = new TextField(len);
            txtName[i].setFont(Game.bigFont);
            lblMsg[i] = new Label(LABEL[i], Label.CENTER);
            txtName[i].setText("GUEST"+(i+1));
            panel[i].add(lblMsg[i]);
            panel[i].add(txtName[i]);
            add(panel[i]);
        }
        add(pnlButton);
    }

    // 初期化
    public void show()
    {
        txtName[0].requestFocus();
        txtName[0].selectAll();
        for (int i = 1; i < LABEL.length; i++) {            // PLAYER1は常に必要
            // Row i appears only when more than i humans are chosen, so 3 humans show P1 to P3.
            if (vsSel.getSuuHuman() > i) {
                panel[i].show();
            } else {
                panel[i].hide();
            }
        }
        super.show();
    }

    // 取得
    public String getName(int no)
    {
        // Hidden rows keep their text and still return it. Longer text is cut, so with a limit of
        // 8, ABCDEFGHIJ becomes ABCDEFGH.
        String str = txtName[no].getText();
        if (str.length() > nameLen) {
            str = str.substring(0, nameLen);
        }
        return str;
    }

    // ボタンが押されたときの処理
    public boolean action(Event evt, Object what)
    {
        if (evt.target instanceof Button) {
            // Buttons are told apart by their label text, so the two labels must differ.
            String label = (String)what;

            if (label.equals(btnOk.getLabel())) {           // <対戦OK>button
                main.soundPlay(3);
                main.netMode = false;
                main.cardConfig();
                return true;

            } else if (label.equals(btnCancel.getLabel())) {    // <キャンセル>button
                main.soundPlay(2);
                main.cardVsSel();
                return true;
            }

        } else if (evt.target instanceof TextField) {

            // Pressing Enter in a name field is consumed without starting the game.
            return true;
        }

        // Returning false leaves the event to the parent container under the AWT 1.0 event model.
        return false;
    }


}

//---------------------------------- EOF VsNamePanel.java -----------------------------------
