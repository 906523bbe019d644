/*
 * A LineS that draws itself as one segment from p0 to p1, and draws nothing while p0 is null.
 */
import java.awt.Graphics;
import java.awt.Point;

public class GrpLine extends LineS {
	public GrpLine(Point p0, Point p1) {
		super(p0, p1);
	}

	public GrpLine() {
		super();
	}

	public void paint(Graphics g) {
		if (p0 != null) {
			g.drawLine(p0.x, p0.y, p1.x, p1.y);
		}
	}
}
