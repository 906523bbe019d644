/*
 * Offers six human and computer combinations as grouped checkboxes with an Ok button. They sit in
 * a five-row grid: title, three rows of two choices, then the button row. getSel maps the selected
 * label back to its index, and getSuuHuman and getSuuCom read the matching counts from parallel
 * arrays. VsNamePanel uses the human count to decide how many name rows to show. Ok clears
 * main.free, plays a sound and switches to the name card.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

public class VsSelPanel extends Panel
{
    private Panel pnlButton;
    private Button btnOk;                     // 開始ボタン
    private Label lblTitle;                             // タイトルラベル
    private Panel pnl1,pnl2,pnl3,pnl4;
    private Checkbox[] ckbSel = new Checkbox[SEL.length];            // 人数選択チェックボックスグループ
    private CheckboxGroup selGrp;
    //---- 定数
    private static final Color COL_BACK = new Color(200, 200, 255);
    //---- 選択肢文字列
    private static final String[] SEL = {" Human-[ 2 ]  Com-[ 0 ]",
                                         " Human-[ 2 ]  Com-[ 1 ]",
                                         " Human-[ 2 ]  Com-[ 2 ]",
                                         " Human-[ 3 ]  Com-[ 0 ]",
                                         " Human-[ 3 ]  Com-[ 1 ]",
                                         " Human-[ 4 ]  Com-[ 0 ]"};
    /**
     * SEL, SUU_HUMAN and SUU_COM are parallel. For example, index 4 is the label with 3 humans and
     * 1 computer, and the two arrays give 3 and 1 there.
     */
    private static final int[] SUU_HUMAN = {2, 2, 2, 3, 3, 4};
    private static final int[] SUU_COM = {0, 1, 2, 0, 1, 0};

    //---- その他
    private Game main;

    // コンストラクタ
    public VsSelPanel(Game main)
    {
        this.main = main;

        //---- ボタンの設置
        setLayout(new GridLayout(5, 1));
        setBackground(COL_BACK);
        pnlButton = new Panel();
        pnlButton.setLayout(new GridLayout(1, 1));
        btnOk = new Button("Ok");
        pnlButton.add(btnOk);
        //---- 各選択肢
        lblTitle = new Label("Combination choice", Label.CENTER);
        lblTitle.setFont(Game.bigFont);
        pnl2 = new Panel();
        pnl3 = new Panel();
        pnl4 = new Panel();
        selGrp = new CheckboxGroup();
        for (int i = 0; i < ckbSel.length; i++) {
            // All checkboxes start unchecked in one group, so the following setState leaves the
            // first combination as the only selection.
            ckbSel[i] = new Checkbox(SEL[i], selGrp, false);
        }
        ckbSel[0].setState(true);
        pnl2.add(ckbSel[0]);
        pnl2.add(ckbSel[1]);
        pnl3.add(ckbSel[2]);
        pnl3.add(ckbSel[3]);
        pnl4.add(ckbSel[4]);
        pnl4.add(ckbSel[5]);
        add(lblTitle);
        add(pnl2);
        add(pnl3);
        add(pnl4);
        add(pnlButton);
        btnOk.requestFocus();
    }

    // 選択中の組み合わせの番号を取得
    public int getSel()
    {
        // The selection is found by comparing label text with SEL, so each label must stay unique;
        // -1 means no label matched.
        String sel = selGrp.getCurrent().getLabel();
        int index = -1;

        for (int i = 0; i < ckbSel.length; i++) {
            if (sel.equals(SEL[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int getSuuHuman()
    {
        int index = getSel();

        // With no match, the first combination is used, giving 2 humans.
        if (index < 0) {
            index = 0;
        }
        return SUU_HUMAN[index];
    }

    public int getSuuCom()
    {
        int index = getSel();

        // Same fallback to the first combination, giving 0 computers.
        if (index < 0) {
            index = 0;
        }
        return SUU_COM[index];
    }

    // 初期化
    public void show()
    {
        btnOk.requestFocus();
        super.show();
    }

    // ボタンが押されたときの処理
    public boolean action(Event evt, Object what)
    {
        if (evt.target instanceof Button) {
            String label = (String)what;

            if (label.equals(btnOk.getLabel())) {           // <対戦OK>button
                main.free = false;
                main.soundPlay(3);
                main.cardVsName();
                return true;
            }
        } else if (evt.target instanceof Checkbox) {

            // Picking a combination is consumed here; the choice is read only when getSel is
            // called.
            return true;
        }

        return false;
    }


}

//---------------------------------- EOF VsSelPanel.java -----------------------------------
