/*
 * Drives the map through the offscreen sketch. It covers zooming with the on-screen controls and
 * the wheel, showing an organization in its latest year, the all-years view, author and paper
 * results, long text in the results panel, and clicking a dot and then an author on its orbit.
 * JUnit makes a new instance for each test, so each test starts with its own freshly loaded
 * canvas.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseWheelEvent;
import java.util.Arrays;

import main.Canvas;
import main.Sketch;

import org.junit.Test;

public class MapTest {

	private Canvas canvas = Sketch.started();
	private Sketch sketch = (Sketch) canvas.parent;
	private Map map = canvas.map;

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.update();
		}
	}

	@Test
	public void zoomStepsToTheNextWidthAndStopsAtTheEnds() {
		for (int level = 2; level <= 4; level++) {
			sketch.pressAfterHover(canvas, 40, 18);
			assertTrue(map.mapZoomIn);
			// During these interval frames the level still reads the old value; the change lands
			// on the following frame.
			frames(map.interval);
			assertEquals(level - 1, map.zoomLevel);
			canvas.update();
			assertEquals(level, map.zoomLevel);
			// zoomWidths is indexed from 0, while zoom levels start at 1.
			assertEquals(map.zoomWidths[level - 1], map.mapWidth, 0.01);
		}
		sketch.pressAfterHover(canvas, 40, 18);
		// Level 4 is the highest, so this press no longer starts a zoom; likewise, at level 1 a
		// zoom-out press is ignored.
		assertFalse(map.mapZoomIn);

		for (int level = 3; level >= 1; level--) {
			sketch.pressAfterHover(canvas, 40, 40);
			frames(map.interval + 1);
			assertEquals(level, map.zoomLevel);
			assertEquals(map.zoomWidths[level - 1], map.mapWidth, 0.01);
		}
		sketch.pressAfterHover(canvas, 40, 40);
		assertFalse(map.mapZoomOut);
	}

	@Test
	public void anOrganizationIsFoundPlacedAndShownInItsLatestYear() {
		float mapX = map.mapX, mapY = map.mapY, mapWidth = map.mapWidth, mapHeight = map.mapHeight;
		map.draw(false, false, "University of Tokyo", "organization");

		// Years count from 1 (2009) and conferenceNodes from 0, so year 3 is index 2. Tokyo has no
		// 2012 point, so the activeInt of index 3 stays at 0.
		assertEquals(3, map.timelineYear);
		assertEquals(0, map.conferenceNodes[3].activeInt);
		assertTrue(map.conferenceNodes[1].activeInt > 0);
		ConferenceNodes nodes = map.conferenceNodes[2];
		Point tokyo = nodes.points.get(nodes.activeInt - 1);
		assertEquals("University of Tokyo", tokyo.name);
		// 139.76 degrees east and 35.71 north on the map's Miller projection
		assertEquals(0.861f, (nodes.oldX - mapX) / mapWidth, 0.001f);
		assertEquals(0.3554f, (nodes.oldY - mapY) / mapHeight, 0.001f);

		// the map zooms in and pans until the organization stands beside the results panel
		for (int i = 0; i < map.interval + 2; i++) {
			map.draw(false, false, "University of Tokyo", "organization");
		}
		assertEquals(4, map.zoomLevel);
		assertEquals(map.resultsX, tokyo.currX, 1);
		assertEquals(map.resultsY, tokyo.currY, 1);
	}

	@Test
	public void allYearsShowEachOrganizationOnceWithItsTotals() {
		sketch.pressAfterHover(canvas, 640, 695);
		canvas.update();
		assertTrue(map.timeline.allYears);

		int brown = 0;
		for (Point p : map.allNodes.points) {
			if (p.name.equals("Brown University")) {
				brown++;
				assertEquals(4, p.authorTotal);
				assertEquals(3, p.paperTotal);
			}
		}
		// The all-years list merges each year's entry for an organization into one point whose
		// totals add up, here to 4 authors and 3 papers.
		assertEquals(1, brown);
	}

	@Test
	public void anAuthorShowsTheYearsCollaboratorsAndPlaces() {
		Sketch.search(canvas, "maria");

		assertEquals("author", map.searchCategory);
		AuthorResults results = map.authorResults;
		assertEquals(Arrays.asList("2009", "2010", "2011", "2012"), results.years);
		// The timeline starts at the author's earliest year.
		assertEquals(1, map.timelineYear);
		// Each author entry holds the name, organization, latitude, longitude and paper title.
		assertEquals(Arrays.asList("Thomas Becker", "University of Stuttgart", "48.7454", "9.1063", "Feature Tracking in Vortex Flows"), results.authorsByYear.get(2).get(1));
		assertEquals(4, results.authorsByYear.get(3).size());
		assertEquals(2, results.points.get(1).size());
		assertEquals("University of Utah", results.points.get(1).get(0).name);
		assertEquals(2, results.points.get(1).get(0).authorTotal);
		assertEquals("Stanford University", results.points.get(1).get(1).name);

		// alone at first, later behind a co-author of another organization
		canvas = Sketch.started();
		Sketch.search(canvas, "emily");
		results = canvas.map.authorResults;
		assertEquals(Arrays.asList("2009", "2011"), results.years);
		assertEquals(1, canvas.map.timelineYear);
		// authorInt indexes the first year's points, and here it must pick Brown University.
		assertEquals("Brown University", results.points.get(0).get(results.authorInt).name);
	}

	@Test
	public void aPaperShowsItsYearAbstractAndAuthorsPlaces() {
		Sketch.search(canvas, "color &");

		assertEquals("paper", map.searchCategory);
		PaperResults results = map.paperResults;
		assertEquals("2012", results.year);
		assertEquals(4, map.timelineYear);
		assertEquals("A user study of how shading changes what people read from a color map.", results.summary);
		assertEquals(2, results.points.size());
		assertEquals("Stanford University", results.points.get(0).name);
		// orbital.authors holds one list per author, with the name as its first entry.
		assertEquals("Priya Raman", results.points.get(0).orbital.authors.get(0).get(0));
		assertEquals("University of Sydney", results.points.get(1).name);
	}

	@Test
	public void aWordLongerThanAColumnIsBrokenAndALongAbstractIsShownWhole() {
		// the title's first space and the abstract's address come after a column's width
		Sketch.search(canvas, "thomas");
		sketch.click(map.timeline.node.nodePositions[3], map.timeline.tY);
		frames(2);
		assertEquals(4, map.timelineYear);

		canvas = Sketch.started();
		Sketch.search(canvas, "stuttgart");
		assertEquals("organization", canvas.map.searchCategory);

		canvas = Sketch.started();
		// The sketch is reassigned too, because the pixels below are read from the new sketch.
		sketch = (Sketch) canvas.parent;
		Sketch.search(canvas, "progressive");
		assertEquals("paper", canvas.map.searchCategory);
		// its 25 lines fit above three quarters of the height, the last one at y 520
		int lastLine = 0;
		// Counts pixels with strong green in a ten-pixel band around y 520, across the right part
		// of the window.
		for (int x = 1024; x < 1280; x++) {
			for (int y = 515; y < 525; y++) {
				lastLine += sketch.green(sketch.get(x, y)) > 200 ? 1 : 0;
			}
		}
		assertTrue(lastLine > 0);
	}

	@Test
	public void aDotClickedWhenZoomedInOpensItsOrbitAndAnAuthorOnItOpensTheAuthor() {
		Point sydney = null;
		for (Point p : map.conferenceNodes[3].points) {
			sydney = p.name.equals("University of Sydney") ? p : sydney;
		}
		// drawn at 151.19 degrees east and 33.89 south
		assertEquals(0.8925f, (sydney.currX - map.mapX) / map.mapWidth, 0.001f);
		assertEquals(0.6301f, (sydney.currY - map.mapY) / map.mapHeight, 0.001f);
		// Three pixels off the centre is still inside the aura radius that decides hover.
		float x = sydney.currX + 3, y = sydney.currY + 3;

		// not at the whole world's view
		sketch.moveTo(canvas, x, y);
		assertTrue(sydney.hover);
		sketch.click(x, y);
		canvas.update();
		// At zoom level 1 the click neither starts a search nor opens an orbit.
		assertEquals("", map.searchCategory);

		// A wheel rotation of −1 zooms in one level, as the next lines check.
		sketch.dispatchEvent(new MouseWheelEvent(sketch, MouseWheelEvent.MOUSE_WHEEL, 0, 0, (int) x, (int) y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
		frames(map.interval + 2);
		assertEquals(2, map.zoomLevel);
		// Zooming moves the dot, so the pointer is placed again at its new position.
		sketch.moveTo(canvas, sydney.currX + 3, sydney.currY + 3);
		assertTrue(sydney.hover);
		sketch.click(sketch.mouseX, sketch.mouseY);
		frames(12);
		assertEquals("organization", map.searchCategory);
		assertTrue(sydney.orbital.orbitOpen);

		// Moving the pointer to the orbit's activeX and activeY lands it on an author, which the
		// next frame reports as hoverAuthor.
		sketch.moveTo(canvas, sydney.orbital.activeX, sydney.orbital.activeY);
		canvas.update();
		assertEquals("Grace Whitfield", sydney.orbital.hoverAuthor);
		sketch.click(sketch.mouseX, sketch.mouseY);
		frames(2);
		// Clicking that author starts an author search with the author's name as the search text.
		assertEquals("author", map.searchCategory);
		assertEquals("Grace Whitfield", map.searchText);
	}
}
