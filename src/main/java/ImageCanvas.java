/*
 * Canvas wrapper around an ImageChar: init loads the frames and starts the animation, update
 * advances it one step, and paint recentres the image in the current canvas size before drawing
 * it.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

// Canvas that draws an animated character image

class ImageCanvas extends Canvas {
	private ImageChar imgChar;

	public ImageCanvas(Applet applet) {
		imgChar = new ImageChar(applet);
	}

	public void init(Image[] image,
	  int[] tableImage, int[] waitImage) {
		imgChar.init(image, tableImage, waitImage);
		imgChar.start();
	}

	public void update() {
		imgChar.update();
	}

	public void paint(Graphics g) {
		super.paint(g);
		imgChar.setPos(0, 0, size());
		imgChar.paint(g);
	}
}
