/*
 * Runs a frame-based game loop inside an applet and routes input into state that the loop polls.
 * init sizes an offscreen image to the applet and reads the "lang" parameter, and start launches a
 * thread that runs run(). run calls runMaeshori once, then on each frame dispatches on mode to one
 * of the empty run hooks, calls paintOffscreen, repaints synchronously and sleeps out the rest of
 * WAIT_TIME. Mouse and key handlers only record state; handleKeyboard turns key releases into
 * sound and pause toggles. Every mode-change method clears that input state.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;

public class GameApp extends Applet
				implements Runnable {
	/**
	 * Holds the loop thread; start returns early while it is non-null, and stop nulls it so a
	 * later start can create a new thread.
	 */
	private Thread animation;

	protected Graphics offscreen;
	protected Image offImage;

	public int lang;

	/**
	 * Begins at MODE_READY (-1), the only negative mode, which run tests to decide whether to
	 * enter the title; no case in run's switch handles it.
	 */
	protected int mode = MODE_READY;
	protected static final int MODE_READY = -1;
	protected static final int MODE_TITLE = 0;
	protected static final int MODE_GAME = 5;
	protected static final int MODE_ENDING = 9;
	protected static final int MODE_STAGE_START = 10;
	protected static final int MODE_STAGE_END = 11;
	protected static final int MODE_ENTRY = 20;
	protected static final int MODE_GAMEOVER = 99;

	protected boolean pause = false;
	protected boolean soundOn = true;

	/**
	 * Target frame length in milliseconds; this class never assigns it, so unless it is set
	 * elsewhere it stays 0 and every frame sleeps 0 ms.
	 */
	protected long WAIT_TIME;

	protected boolean debug;

	/**
	 * Static, so other classes can read the applet size (NetComChar uses it for random points); it
	 * is valid only after init has run.
	 */
	public static int width, height;


	/**
	 * Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric value, so
	 * either case yields defVal: "3" gives 3, and an absent parameter gives defVal.
	 */
	protected int getIntParam(String name, int defVal) {
		String numStr = getParameter(name);

		int num;
		try {
		  num = Integer.valueOf(numStr);
		} catch (Exception e) {
		  num = defVal;
		}

		return num;
	}

	public void init() {
		mode = MODE_READY;
		showStatus("NOW LOADING ...");

		width = bounds().width;
		height = bounds().height;
		offImage = createImage(width, height);
		offscreen = offImage.getGraphics();

		removeAll();

		lang = getIntParam("lang",0);
	}

	/**
	 * Each mode-change method sets mode and then clears clicks and keys, so a press made in the
	 * old mode does not act in the new one.
	 */
	public void startTitle() {
		mode = MODE_TITLE;
		initMouse();
		initKey();
	}

	public void startGame() {
		mode = MODE_GAME;
		initMouse();
		initKey();
	}

	public void endGame() {
		mode = MODE_ENDING;
		initMouse();
		initKey();
	}

	public void startEntry() {
		mode = MODE_ENTRY;
		initMouse();
		initKey();
	}

	public void startStage() {
		mode = MODE_STAGE_START;
		initMouse();
		initKey();
	}

	public void endStage() {
		mode = MODE_STAGE_END;
		initMouse();
		initKey();
	}

	public void gameOver() {
		mode = MODE_GAMEOVER;
		initMouse();
		initKey();
	}

	protected int mouseX, mouseY;
	/**
	 * Latched true by mouseDown and cleared only by initMouse, so a click stays visible until the
	 * next mode change; the private mouseDown tracks whether the button is held.
	 */
	protected boolean flgClick = false;
	private boolean mouseDown = false;
	protected int clickX, clickY;

	public boolean mouseMove(Event e, int x, int y) {
		mouseX = x;
		mouseY = y;
		return true;
	}

	public boolean mouseDrag(Event e, int x, int y) {
		// A drag also updates the pointer position, so the position keeps tracking while a button
		// is held.
		return mouseMove(e, x, y);
	}

	public boolean mouseDown(Event e, int x, int y) {
		flgClick = true;
		mouseDown = true;
		clickX = x;
		clickY = y;
		return true;
	}

	public boolean mouseUp(Event e, int x, int y) {
		mouseDown = false;
		// Returns false, so the release is not reported as handled.
		return false;
	}

	public void initMouse() {
		flgClick = false;
		mouseDown = false;
	}

	public int getMouseX() {
		return mouseX;
	}

	public int getMouseY() {
		return mouseY;
	}

	public boolean getMouseClick() {
		return flgClick;
	}

	public boolean getMouseDown() {
		return mouseDown;
	}


	/**
	 * Slots in key[] that keyboardEvent writes; case does not matter, since 'e' and 'E' both map
	 * to KEY_E.
	 */
	protected final static int KEY_E=0, KEY_C=1, KEY_S=2, KEY_P=3;

	public boolean keyDown(Event e, int key) {
		keyboardEvent(e.key, true);
		return false;
	}

	public boolean keyUp(Event e, int key) {
		keyboardEvent(e.key, false);
		return false;
	}

	/**
	 * Size of key[]; keyboardEvent writes only slots 0 to 3.
	 */
	private final static int SUU_KEY = 20;
	/**
	 * Key states saved on the previous handleKeyboard call, so that a change from true to false
	 * can be detected as a release.
	 */
	private boolean svKeyPause;
	private boolean svKeySound;
	protected boolean key[] = new boolean[SUU_KEY];

	private void initKey() {
		for (int i=0; i<SUU_KEY; i++) {
			key[i] = false;
		}

		svKeyPause = false;
		svKeySound = false;
	}

	/**
	 * The parameters shadow the field mode and the array key, so the array is reached through
	 * this.key and mode here means pressed (true) or released (false).
	 */
	protected void keyboardEvent(int key, boolean mode) {
		switch (key) {
		case 'e':case 'E':
			this.key[KEY_E] = mode;
			break;
		case 'c':case 'C':
			this.key[KEY_C] = mode;
			break;
		case 's':case 'S':
			this.key[KEY_S] = mode;
			break;
		case 'p':case 'P':
			this.key[KEY_P] = mode;
			break;
		}
	}

	/**
	 * Compares each key with its value from the previous call, so a toggle fires once per release;
	 * holding S or P does nothing until the key is let go.
	 */
	protected void handleKeyboard() {
		// toggle sound when the S key is released
		if (key[KEY_S] == false && svKeySound) {
			if (soundOn) {
				soundOn = false;
				// Turning sound off also calls the soundStop hook; turning it back on only sets
				// the flag.
				soundStop();
			} else {
				soundOn = true;
			}
		}
		svKeySound = key[KEY_S];

		switch (mode) {
		case MODE_GAME:
			// E works only while paused: it unpauses and goes to the title, and break skips the P
			// handling for that call.
			if (key[KEY_E] && pause) {
				pause = false;
				startTitle();
				break;
			}
			if (key[KEY_P] == false && svKeyPause) {
				if (pause) {
					pause = false;
				} else {
					pause = true;
				}
			}
			svKeyPause = key[KEY_P];
			break;
		}
	}


	/**
	 * Calls paint directly and skips the default update's background clear, so frames are not
	 * wiped before they are drawn.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Paints at once on the calling thread and does not queue a request; it returns without
	 * painting when the applet is not displayable, when it has no Graphics, or when either size is
	 * zero, and it disposes the Graphics it obtained.
	 */
	public void repaint() {
		if (!isDisplayable())
			return;

		Graphics g = getGraphics();
		if (g == null)
			return;

		Dimension d = size();
		if (d.width == 0 || d.height == 0) {
			g.dispose();
			return;
		}

		update(g);
		g.dispose();
	}

	public void run() {
		repaint();

		runMaeshori();

		// Goes to the title only if runMaeshori left mode at MODE_READY.
		if (mode<0)
			startTitle();

		while (true) {
			long nowTime = new Date().getTime();

			switch (mode) {
			case MODE_TITLE:
				runTitle(nowTime);
				break;
			case MODE_ENTRY:
				runEntry();
				break;
			case MODE_GAME:
				runGame();
				break;
			case MODE_ENDING:
				runEnding();
				break;
			case MODE_STAGE_START:
				runStageStart();
				break;
			case MODE_STAGE_END:
				runStageEnd();
				break;
			case MODE_GAMEOVER:
				runGameOver();
				break;
			}

			paintOffscreen();
			repaint();

			Thread.yield();

			// Pacing: with WAIT_TIME 50 and a 30 ms frame, the sleep is 20 ms; a 70 ms frame gives
			// -20, which is clamped to 0.
			long wt = new Date().getTime() - nowTime;
			wt = WAIT_TIME - wt;
			wt = wt < 0L ? 0L : wt;

			try {
				Thread.sleep(wt);
			}
			catch (Exception e) {
				// A failed sleep is only logged, and the loop goes on to the next frame.
				System.out.println("Game: Thread Sleep Error ");
			}
		}
	}

	public void start() {
		if (animation != null)
			return;

		animation = new Thread(this);
		if (animation != null) {
			animation.start();
		} else {
			System.out.println("Out of memory error");
		}
	}

	public void stop() {
		if (animation != null) {
			animation.stop();
			animation = null;
		}
	}


	/**
	 * Prints the label and the values, separated by spaces, for example "pos:1 2 3 4".
	 */
	public static void debugOut(String str, int a, int b, int c, int d) {
		System.out.println(str+":"+a+" "+b+" "+c+" "+d);
	}

	public static void debugOut(String str, int a, int b, int c, int d, int e, int f) {
		System.out.println(str+":"+a+" "+b+" "+c+" "+d+" "+e+" "+f);
	}

	public static void debugOut(String str, int a, int b, int c, int d, int e, int f, int g, int h) {
		System.out.println(str+":"+a+" "+b+" "+c+" "+d+" "+e+" "+f+" "+g+" "+h);
	}

	/**
	 * Empty hooks for a subclass: runMaeshori runs once before the loop, one run hook runs per
	 * frame according to mode (runTitle gets the frame's start time in ms), and paintOffscreen
	 * runs after it.
	 */
	protected void runMaeshori() {}
	protected void runGame() {}
	protected void runTitle(long now) {}
	protected void runEnding() {}
	protected void runGameOver() {}
	protected void runStageStart() {}
	protected void runStageEnd() {}
	protected void runEntry() {}
	protected void paintOffscreen() {}

	public void soundStop() {}
}
