/*
 * Animates a sprite by stepping through TableImage, whose entries index into image, and holding
 * each entry for the count in WaitImage. update counts the wait down and moves to the next entry,
 * wrapping when needed, and paint draws the current frame at paintx and painty. The frame size is
 * read from the image lazily, and centring setPos overloads use it.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

// Draws an animated character from a table of images and wait counts

class ImageChar extends Sprite {
	private int paintx, painty, paintnx, paintny;
	private Image[] image;
	private int[] TableImage;
	/**
	 * CounterTable is the current position in TableImage; CounterWait is the number of update
	 * calls left before it moves on.
	 */
	private int CounterTable;
	private int[] WaitImage;
	private int CounterWait;

	private Applet applet;

	public ImageChar(Applet applet) {
		this.applet = applet;
	}

	public ImageChar(Image img[], int TblImg[], int CntImg[], Applet applet) {
		CounterTable = 0;
		TableImage = TblImg;
		image = img;
		WaitImage = CntImg;
		// This constructor indexes the arrays at once, so all three must be non-null and
		// non-empty.
		CounterWait = WaitImage[CounterTable];
		this.applet = applet;

		constSub();
	}

	private void constSub() {
		paintx = 0;
		painty = 0;
		paintnx = 0;
		paintny = 0;
		SetWidthHeight();
	}

	public void init(Image img[], int TblImg[], int CntImg[]) {
		CounterTable = 0;
		TableImage = TblImg;
		image = img;
		WaitImage = CntImg;
		// With a null image, the wait count and size are not set up, and both update and paint
		// skip drawing; callers pass nulls to show nothing.
		if (image != null) {
			CounterWait = WaitImage[CounterTable];
			constSub();
		}
	}

	/**
	 * The size is cached only once paintnx is positive; Image.getWidth returns -1 until the size
	 * is known, so each paint retries until loading is done.
	 */
	public void SetWidthHeight() {
		if (paintnx <= 0) {
			if (image[TableImage[CounterTable]] != null) {
				paintnx = image[TableImage[CounterTable]].getWidth(applet);
				paintny = image[TableImage[CounterTable]].getHeight(applet);
			}
		}
	}

	public void setPos(int xx, int yy) {
		paintx = xx;
		painty = yy;
	}

	public void setPos(int xx, int yy, Dimension d) {
		setPos(xx, yy, d.width, d.height);
	}

	public void setPos(int xx, int yy, int ww, int hh) {
		// Centres the frame in the box: with ww 40 and paintnx 32, paintx is xx + 4. Before the
		// size is known, paintnx is 0 and the frame sits at the box's middle.
		paintx = xx + ((ww-paintnx) >> 1);
		painty = yy + ((hh-paintny) >> 1);
	}

	public void update() {
		if (enabled) {
			if (image != null) {
				// advance the animation when the wait count runs out
				if (CounterWait > 0) {
					CounterWait--;
					if (CounterWait == 0) {
						if ((CounterTable+1 < TableImage.length) && (WaitImage[CounterTable] >= 0)) {
							CounterTable++;
						} else {
							CounterTable = 0;
						}

						CounterWait = Math.abs(WaitImage[CounterTable]);
					}
				}

			}
		}
	}

	/**
	 * Sets the top-left corner directly, without centring.
	 */
	public void paint(Graphics g, int xx, int yy) {
		setPos(xx, yy);
		paint(g);
	}

	public void paint(Graphics g) {
		if (visible && image != null) {
			SetWidthHeight();
			if (paintnx>0) {
				g.drawImage(image[TableImage[CounterTable]], paintx, painty, applet);
			}
		}
	}
}
