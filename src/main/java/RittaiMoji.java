/*
 * Draws text with a shadow: first the string in a twice-darkened colour, offset ZURE pixels down
 * and right, then Moji's own drawing on top.
 */
import java.awt.Graphics;

// 立体文字：暗い影を右下にずらして描いてから本体を描く

public class RittaiMoji extends Moji
{
    //---- 影のずれ
    private static final int ZURE = 3;

    // 描画
    public void paint(Graphics g)
    {
        g.setFont(font);
        g.setColor(col.darker().darker());
        g.drawString(str, x + ZURE, y + ZURE);
        super.paint(g);
    }
}

//---------------------------------- EOF RittaiMoji.java -----------------------------------
