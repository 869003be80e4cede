/*
 * Checks that a click near the timeline picks the nearest year node. After a search for an
 * organization present in only some years, clicks move only between those years.
 */
package timeline;

import static org.junit.Assert.assertEquals;

import main.Canvas;
import main.Sketch;

import org.junit.Test;

public class TimelineTest {

	@Test
	public void choosingAPointOnTheTimelineSetsTheNearestActiveYear() {
		Canvas canvas = Sketch.started();
		Sketch sketch = (Sketch) canvas.parent;
		Timeline timeline = canvas.map.timeline;
		float[] positions = timeline.node.nodePositions;

		sketch.click(positions[1] + 20, timeline.tY);
		canvas.update();
		assertEquals(2, canvas.map.timelineYear);
		sketch.click(positions[2] - 20, timeline.tY);
		canvas.update();
		assertEquals(3, canvas.map.timelineYear);

		// the University of Sydney has papers in 2011 and 2012 only
		Sketch.search(canvas, "sydney");
		assertEquals("limited", timeline.node.type);
		assertEquals(4, canvas.map.timelineYear);
		// Sydney has no papers in 2009, so the node's year stays at 4.
		sketch.click(positions[0], timeline.tY);
		assertEquals(4, timeline.node.timelineYear);
		sketch.click(positions[2] + 10, timeline.tY);
		assertEquals(3, timeline.node.timelineYear);
		// The map's year follows the node's year only on the next frame.
		canvas.update();
		assertEquals(3, canvas.map.timelineYear);
	}
}
