package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import main.Loading;
import main.Sketch;

import org.junit.Before;
import org.junit.Test;

import processing.core.PFont;

public class SearchBoxTest {

	private Sketch sketch = new Sketch();
	private SearchBox box;

	@Before
	public void loadAndOpenTheSearchBox() {
		PFont font = sketch.loadFont("DINEngschrift-60.vlw");
		Loading loading = new Loading(sketch, new int[] {1, 2}, new int[] {3, 4}, 5, font);
		while (!loading.draw()) {
		}
		box = new SearchBox(sketch, loading.namesList, loading.papersList, loading.organizationsList, 0, new int[] {1, 2}, new int[] {3, 4}, font);
		frame();
		sketch.click(1000, 35);
	}

	private void frame() {
		box.draw("", "", 17, 670);
	}

	private void key(int code) {
		sketch.key(code, KeyEvent.CHAR_UNDEFINED);
		frame();
		frame();
	}

	@Test
	public void findsAuthorsOrganizationsAndPapersWhateverTheCase() {
		sketch.type(this::frame, "TA");

		List<String> found = new ArrayList<String>();
		for (SearchResults result : box.searchList.searchResults) {
			found.add(result.categoryName + ": " + result.searchText);
		}
		assertEquals(Arrays.asList("author: Hiroshi Tanaka", "organization: University of Utah", "organization: Stanford University",
				"paper: Uncertainty in Isosurface Extraction", "paper: Scalable Rendering of Particle Data", "paper: Storytelling with Data Comics"), found);

		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN);
		sketch.key(KeyEvent.VK_ENTER, '\n');
		frame();
		assertFalse(box.active);
		assertEquals("University of Utah", box.searchText);
		assertEquals("organization", box.searchCategory);
	}

	@Test
	public void editingKeysChangeTheTextAtTheCursor() {
		sketch.type(this::frame, "abd");
		key(KeyEvent.VK_LEFT);
		sketch.type(this::frame, "c");
		assertEquals("abcd", box.searchText);
		sketch.type(this::frame, "\b");
		assertEquals("abd", box.searchText);
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_DELETE);
		assertEquals("ad", box.searchText);
		key(KeyEvent.VK_RIGHT);
		sketch.type(this::frame, "e");
		assertEquals("ade", box.searchText);

		// nothing to delete after the last character or before the first
		key(KeyEvent.VK_DELETE);
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_LEFT);
		sketch.type(this::frame, "\b");
		assertEquals("ade", box.searchText);

		// Ctrl + A selects all, even when Ctrl is let go before A, and typing then replaces it
		sketch.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);
		sketch.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, '\u0001');
		sketch.key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\u0001');
		sketch.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);
		sketch.key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, '\u0001');
		frame();
		sketch.type(this::frame, "xy");
		assertEquals("xy", box.searchText);

		// with the cursor placed by a click, text typed after clearing keeps its order
		sketch.click(1000, 35);
		sketch.type(this::frame, "\b\bab");
		assertEquals("ab", box.searchText);
	}
}
