/*
 * An undirected segment between two Points: both equals overloads treat (a, b) and (b, a) as
 * equal, set stores the given Point references, and toString gives "p0-p1".
 */
import java.awt.Point;

public class LineS {
	public Point p0, p1;

	public LineS(Point p0, Point p1) {
		set(p0, p1);
	}

	public LineS() {
		init();
	}

	public void init() {
		p0 = null;
		p1 = null;
	}

	public boolean equals(LineS a) {
		if((p0.equals(a.p0) && p1.equals(a.p1)) || (p0.equals(a.p1) && p1.equals(a.p0))) return true;
		else return false;
	}

	public boolean equals(Point a, Point b) {
		if((p0.equals(a) && p1.equals(b)) || (p0.equals(b) && p1.equals(a))) return true;
		else return false;
	}

	public void set(Point a, Point b) {
		p0 = a;
		p1 = b;
	}

	public void set(LineS a) {
		p0 = a.p0;
		p1 = a.p1;
	}

	public String toString() {
		return (p0.toString()+"-"+p1.toString());
	}
}
