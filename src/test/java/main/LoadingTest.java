/*
 * Runs Loading against the service's test data and checks what it gathers: conference years and
 * places, each year's organizations in order, paper totals per year and over all years, and the
 * lists of names, papers and organizations that feed the search box.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import map.ConferenceNodes;
import map.Point;
import processing.core.PFont;

public class LoadingTest {

	/**
	 * Returns the organization names of a year's points, in the order in which Loading created
	 * them.
	 */
	static List<String> names(ConferenceNodes nodes) {
		List<String> names = new ArrayList<String>();
		for (Point p : nodes.points) {
			names.add(p.name);
		}
		return names;
	}

	@Test
	public void loadsEveryYearFrameByFrame() {
		Sketch sketch = new Sketch();
		PFont font = sketch.loadFont("DINEngschrift-60.vlw");
		Loading loading = new Loading(sketch, new int[] {1, 2}, new int[] {3, 4}, 5, font);
		// This counts the first draw call, so frames ends up equal to the number of calls up to
		// and including the one that returns true.
		int frames = 1;
		while (!loading.draw()) {
			frames++;
		}
		assertEquals(4, frames);
		assertEquals(4, loading.timelineYear);
		assertEquals("2009", loading.conferences[0].year);
		assertEquals("Providence", loading.conferences[2].city);
		assertEquals("Washington", loading.conferences[3].state);
		assertEquals(Arrays.asList("University of Utah", "Stanford University", "University of Stuttgart", "Eindhoven University of Technology", "University of Tokyo"), names(loading.conferenceNodes[1]));
		assertEquals(3, loading.conferenceNodes[1].totalPapers);
		assertEquals(4, loading.conferences[3].totalPapers);
		assertEquals(13, loading.allNodes.totalPapers);
		assertEquals(7, loading.allNodes.points.size());
		assertEquals(10, loading.namesList.size());
		assertTrue(loading.papersList.contains("Perception of Color & Shading"));
		assertEquals("University of Utah", loading.organizationsList.get(0));
		assertEquals(7, loading.organizationsList.size());
		assertFalse(names(loading.conferenceNodes[3]).contains("University of Tokyo"));
	}
}
