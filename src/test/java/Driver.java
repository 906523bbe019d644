import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the applet as a user does (the server stand-in, then the browser stand-in on a page)
 * and works its window with AWT events: buttons, text, checkboxes, clicks and keys.
 */
class Driver {
	static HttpServer server;
	static URL base;

	static void startServer() throws Exception {
		File root = new File("src/main/webapp");
		// Port 0 takes any free port; base is built from the port actually bound.
		server = GameServer.start(0, root);
		// debug.html: index.html with the debug parameter, which offers the 2 x 2 Debug board
		byte[] page = Files.readString(new File(root, "index.html").toPath())
				.replace("</applet>", "<param name=\"debug\" value=\"1\">\n</applet>").getBytes();
		// The page is built once at start, so later edits to index.html are not served.
		server.createContext("/debug.html", ex -> {
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		base = new URL("http://localhost:" + server.getAddress().getPort() + "/");
	}

	final Game game;

	Driver(String page) throws Exception {
		game = (Game) AppletHost.open(new URL(base, page));
		// The mode is set before the cards, so a showing Label is also awaited. The first load
		// gets 30 s.
		waitFor("the title", () -> game.mode == GameApp.MODE_TITLE && !showing(Label.class, "").isEmpty(), 30000);
		Thread.sleep(200);          // the game thread sets the title's cards up after its mode
	}

	// the window goes first: stop() kills the game thread, which must not be stopped while it paints to the screen
	void close() throws Exception {
		Window w = (Window) game.getParent();
		// invokeAndWait makes sure the window is gone before stop() runs.
		EventQueue.invokeAndWait(w::dispose);
		game.stop();
	}

	static void waitFor(String what, BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// The deadline is only checked after a false condition, polling every 20 ms.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	// the showing components of a class whose label or text starts with the prefix
	<T extends Component> List<T> showing(Class<T> c, String prefix) {
		List<T> found = new ArrayList<>();
		collect(game, c, prefix, found);
		return found;
	}

	private <T extends Component> void collect(Container p, Class<T> c, String prefix, List<T> found) {
		for (Component k : p.getComponents()) {
			// Hidden components and all their children are skipped; hidden cards stay in the tree.
			if (!k.isShowing()) continue;
			if (c.isInstance(k) && text(k).startsWith(prefix)) found.add(c.cast(k));
			if (k instanceof Container) collect((Container) k, c, prefix, found);
		}
	}

	private static String text(Component k) {
		if (k instanceof Button) return ((Button) k).getLabel();
		if (k instanceof Checkbox) return ((Checkbox) k).getLabel();
		if (k instanceof Label) return ((Label) k).getText();
		if (k instanceof TextField) return ((TextField) k).getText();
		// Other components have text "", so only an empty prefix matches them.
		return "";
	}

	<T extends Component> T one(Class<T> c, String prefix) {
		List<T> found = showing(c, prefix);
		if (found.isEmpty()) throw new AssertionError("no " + c.getSimpleName() + " '" + prefix + "' showing");
		// The first match in tree order is used.
		return found.get(0);
	}

	boolean shows(String labelPrefix) {
		return !showing(Label.class, labelPrefix).isEmpty();
	}

	void press(String label) throws Exception {
		Button b = one(Button.class, label);
		// Sent on the event thread and awaited, so the handler has run when press returns.
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
	}

	void type(String text) throws Exception {
		TextField t = one(TextField.class, "");
		// setText types no keys, so no key listener sees the text.
		EventQueue.invokeAndWait(() -> t.setText(text));
	}

	void check(String label, boolean state) throws Exception {
		Checkbox c = one(Checkbox.class, label);
		// setState fires no item event, so only code that reads the state later sees it.
		EventQueue.invokeAndWait(() -> c.setState(state));
	}

	private void mouse(int id, int x, int y) throws Exception {
		// Moves carry no button mask; press and release carry button 1.
		EventQueue.invokeAndWait(() -> game.dispatchEvent(new MouseEvent(game, id,
				System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
				x, y, 1, false, MouseEvent.BUTTON1)));
	}

	// a click held over a few frames, as a hand does
	void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		Thread.sleep(120);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
		Thread.sleep(120);
	}

	// a key as a user types it: to the window's focus owner, which need not be the game
	void key(char c) throws Exception {
		Window w = (Window) game.getParent();
		for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
			EventQueue.invokeAndWait(() -> {
				Component f = w.getMostRecentFocusOwner();
				if (f != null) f.dispatchEvent(new KeyEvent(f, id,
						System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			});
			// 200 ms between press and release, and after it, gives the game time to react.
			Thread.sleep(200);
		}
	}

	Stage stage() throws Exception {
		return (Stage) field(game, "stage");
	}

	CharManager charm() throws Exception {
		return (CharManager) field(game, "charm");
	}

	/**
	 * Walks up the superclasses, since the field may be declared in a parent. With no such field
	 * anywhere, the first NoSuchFieldException is rethrown.
	 */
	static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) throw e;
			}
		}
	}

	// plays the humans' turns until the ending: a point and another, or with Select line a click
	void playOut(boolean byLine) throws Exception {
		Stage s = stage();
		int suu = (Integer) field(s, "SUU_PT");
		// The whole game gets two minutes.
		long end = System.currentTimeMillis() + 120000;
		while (game.mode == GameApp.MODE_GAME) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the game did not end");
			if (byLine) {
				click((int) (Math.random() * GameApp.width), (int) (Math.random() * GameApp.height));
				continue;
			}
			int p = (int) (Math.random() * suu);
			int q;
			try {
				q = s.getNearPtUniq(s.getPtX(p), s.getPtY(p), p);
			} catch (RuntimeException e) {
				continue;           // the board changed under us
			}
			// No partner for this point right now: wait and try another.
			if (q < 0) {
				Thread.sleep(50);
				continue;
			}
			click(s.getPtX(p), s.getPtY(p));
			click(s.getPtX(q), s.getPtY(q));
		}
		waitFor("the ending", () -> game.mode == GameApp.MODE_ENDING, 5000);
	}
}

/** A test class with one applet window on its own server stand-in. */
abstract class OneWindow {
	protected Driver d;

	@org.junit.BeforeClass
	public static void server() throws Exception {
		Driver.startServer();
	}

	@org.junit.After
	public void close() throws Exception {
		if (d != null) d.close();
	}
}
