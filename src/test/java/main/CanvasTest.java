/*
 * Checks that clicking an empty spot of the map after an organization search clears the search in
 * every year. The orbit of the organization chosen in the current year closes at once, while an
 * orbit opened in another year closes over the following frames.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import map.ConferenceNodes;
import map.Point;

import org.junit.Test;

public class CanvasTest {

	/**
	 * activeInt counts from 1 and 0 means none, so the chosen point is at index activeInt − 1.
	 */
	static Point active(ConferenceNodes nodes) {
		return nodes.points.get(nodes.activeInt - 1);
	}

	@Test
	public void aClickBesideTheChosenOrganizationResetsTheSearchAndShutsItsOrbits() {
		Canvas canvas = Sketch.started();
		Sketch sketch = (Sketch) canvas.parent;
		Sketch.search(canvas, "utah");
		for (int i = 0; i < 20; i++) {
			canvas.update();
		}
		Point utah2012 = active(canvas.map.conferenceNodes[3]);
		assertTrue(utah2012.orbital.orbitOpen);
		sketch.click(canvas.map.timeline.node.nodePositions[1], canvas.map.timeline.tY);
		for (int i = 0; i < 20; i++) {
			canvas.update();
		}
		Point utah2010 = active(canvas.map.conferenceNodes[1]);
		assertTrue(utah2010.orbital.orbitOpen);

		sketch.moveTo(canvas, 200, 450);
		sketch.click(200, 450);
		canvas.update();
		assertEquals("", canvas.map.searchCategory);
		for (int i = 0; i < canvas.map.conferences.length; i++) {
			assertEquals(0, canvas.map.conferenceNodes[i].activeInt);
			assertEquals("", canvas.map.conferenceNodes[i].activeOrganization);
		}
		assertFalse(utah2012.orbital.orbitOpen);
		// Right after the click this orbit is still closing; ten more frames finish it.
		assertTrue(utah2010.orbital.active);
		for (int i = 0; i < 10; i++) {
			canvas.update();
		}
		assertFalse(utah2010.orbital.orbitOpen);
	}
}
