package main;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;
import service.PaperTrailService;

// the program's window drawn offscreen, its addresses sent to the data service from stubs/ as the README's start command does
public class Sketch extends PApplet {

	static {
		// A static block runs once per test JVM, so every Sketch shares one service on a free
		// port. If the service fails to start, loading this class fails.
		try {
			int port = PaperTrailService.start(0, "stubs/service/papertrail.xml").getAddress().getPort();
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(port));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Sketch() {
		width = 1280;
		height = 720;
		// This draws offscreen at the same size as width and height, which the program lays itself
		// out by.
		g = new PGraphicsJava2D();
		g.setParent(this);
		g.setSize(width, height);
		g.beginDraw();
	}

	// the program as PaperTrail starts it, drawn until its data is loaded and the map is made
	public static Canvas started() {
		Canvas canvas = new Canvas(new Sketch());
		while (!canvas.isLoaded) {
			canvas.update();
		}
		// One more frame after loading draws the map, so points have screen positions before a
		// test reads them.
		canvas.update();
		return canvas;
	}

	// types the text into the search box and takes the first result with the keyboard
	public static void search(Canvas canvas, String text) {
		Sketch sketch = (Sketch) canvas.parent;
		// This click lands on the search box and gives it focus.
		sketch.click(1000, 35);
		canvas.update();
		sketch.type(canvas::update, text);
		// VK_DOWN has no character, so key() sends only the press and release.
		sketch.key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		sketch.key(KeyEvent.VK_ENTER, '\n');
		canvas.update();
		canvas.update();
	}

	// a key at a time, with frames drawn between them as when a person types
	public void type(Runnable frame, String text) {
		frame.run();
		for (char c : text.toCharArray()) {
			key(KeyEvent.getExtendedKeyCodeForChar(c), c);
			frame.run();
			frame.run();
		}
	}

	// moves the mouse and draws a frame, as the program sees a mouse before it is pressed
	public void moveTo(Canvas canvas, float x, float y) {
		mouseX = (int) x;
		mouseY = (int) y;
		canvas.update();
	}

	public void pressAfterHover(Canvas canvas, float x, float y) {
		moveTo(canvas, x, y);
		// Only the press is sent, because the zoom controls act on it.
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
	}

	public void mouse(int id, float x, float y, int button) {
		mouseX = (int) x;
		mouseY = (int) y;
		// mouseX and mouseY are set before dispatch so handlers reading them agree with the event.
		dispatchEvent(new MouseEvent(this, id, System.currentTimeMillis(), 0, mouseX, mouseY, 1, false, button));
	}

	public void click(float x, float y) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1);
	}

	public void key(int code, char c) {
		key(KeyEvent.KEY_PRESSED, code, c);
		// A typed event is sent only for keys that give a character, as AWT does.
		if (c != KeyEvent.CHAR_UNDEFINED) {
			key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
		}
		key(KeyEvent.KEY_RELEASED, code, c);
	}

	public void key(int id, int code, char c) {
		processKeyEvent(new KeyEvent(this, id, System.currentTimeMillis(), 0, code, c));
	}
}
