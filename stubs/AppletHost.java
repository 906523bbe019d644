/*
 * AppletHost: a stand-in for the web browser that hosts the applet, as no applet host
 * runs on Java 17. Given the page's URL it reads the applet tag (code, width, height
 * and params), creates that class in a Frame of that size, hands it an AppletStub and
 * an AppletContext, calls init() and start(), and stop() and destroy() when the
 * window closes. As a browser does, a click on the applet gives it the key focus.
 * Run: java -cp target/classes stubs/AppletHost.java http://localhost:8080/index.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
	private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

	private final URL page;
	private final Map<String, String> applet = new HashMap<>();
	private final Map<String, String> params = new HashMap<>();
	private Applet app;

	public static void main(String[] args) throws Exception {
		open(new URL(args[0]));
	}

	// opens the page's applet in a window; returns the started applet
	public static Applet open(URL page) throws Exception {
		return new AppletHost(page).run();
	}

	private AppletHost(URL page) throws Exception {
		this.page = page;
		String html;
		try (InputStream is = page.openStream()) {
			html = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher tag = TAG.matcher(html);
		while (tag.find()) {
			Map<String, String> attrs = new HashMap<>();
			Matcher a = ATTR.matcher(tag.group(2));
			while (a.find()) {
				String v = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
				attrs.put(a.group(1).toLowerCase(), v);
			}
			if (tag.group(1).equalsIgnoreCase("applet")) applet.putAll(attrs);
			else if (attrs.containsKey("name")) params.put(attrs.get("name").toLowerCase(), attrs.get("value"));
		}
	}

	private Applet run() throws Exception {
		String code = applet.get("code").replaceAll("\\.class$", "");
		int w = Integer.parseInt(applet.get("width"));
		int h = Integer.parseInt(applet.get("height"));
		app = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		app.setStub(this);
		Frame frame = new Frame(page.toString());
		frame.add(app);
		frame.addNotify();
		Insets in = frame.getInsets();
		frame.setSize(w + in.left + in.right, h + in.top + in.bottom);
		frame.setResizable(false);
		frame.validate();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				app.stop();
				app.destroy();
				frame.dispose();
			}
		});
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getSource() == app) app.requestFocus();
		}, AWTEvent.MOUSE_EVENT_MASK);
		frame.setVisible(true);
		app.init();
		app.validate();
		app.start();
		return app;
	}

	// AppletStub
	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		try {
			return new URL(page, applet.getOrDefault("codebase", "."));
		} catch (Exception e) {
			return page;
		}
	}

	public String getParameter(String name) {
		return params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext
	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(app));
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void showStatus(String status) {
		System.out.println(status);
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
