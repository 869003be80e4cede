/*
 * Draws a draggable marker on a horizontal timeline of conferences, with evenly spaced stops, the
 * years at both ends, a pulsing dot and a label bubble for the selected conference. Each frame,
 * one of three draw overloads rebuilds the stop positions through calculatePosition and sets type,
 * then calls drawLabel and pulsingDot. The mouse callbacks registered on the applet drag nodeX and
 * set timelineYear to the stop under the mouse, but only when type is "unlimited". timelineYear is
 * a 1-based index into conferences, and totalYears stays fixed at the constructor's ti.
 */
package timeline;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import map.Conference;

import processing.core.PApplet;
import processing.core.PFont;

public class TimelineNode implements MouseListener, MouseMotionListener {
	public PApplet parent;

	public int nodeColor;

	public float nodeX = 0;
	public float nodeInitWidth;
	public float nodeWidth;
	public float nodeY;
	public float pinPoint;
	
	public float[] nodePositions;
	public boolean active;

	/**
	 * totalYears is the stop count, so conferences must hold at least that many entries.
	 */
	public int timelineYear, totalYears; 
	public int backgroundColor, timelineColor;
	
	public PFont condensedFont;
	public TimelineLabel label;
	
	// array of conference objects in the current timeline
	private Conference[] conferences; 

	public float locationWidth, dateWidth, bubbleWidth;
	public float bubbleX;
	public String type;
	
	/**
	 * One entry per stop; a nonzero value highlights that stop in limited mode.
	 */
	public ArrayList<Integer> activeInts = new ArrayList<Integer>();

	public TimelineNode(PApplet p, int nc, PFont font, int ti, Conference[] c,
			float x, int bc, int tc) {
		parent = p;
		nodeColor = nc;
		pinPoint = x;
		backgroundColor = bc;
		timelineColor = tc;

		parent.addMouseListener(this);
		parent.addMouseMotionListener(this);

		condensedFont = font;
		label = new TimelineLabel(parent, condensedFont, nodeColor);

		timelineYear = ti;
		// The marker starts on the stop that corresponds to the last year.
		totalYears = ti;

		conferences = c;
	}

	/**
	 * Interactive mode draws every stop, with larger end stops that carry their year beneath them;
	 * only in this mode does a press start a drag.
	 */
	public void draw(float x, float y, float timelineW, float nodeS) {
		calculatePosition(x, y, timelineW, nodeS);
		type = "unlimited";
		activeInts.clear();
		for(int i = 0; i < nodePositions.length; i++) {
			float size;
			if(i == 0 || i == nodePositions.length-1) {
				size = nodeInitWidth/2.5f;

				parent.textFont(condensedFont, nodeInitWidth);
				parent.fill(timelineColor, 150);
				parent.textAlign(PApplet.CENTER, PApplet.CENTER);
				parent.text(conferences[i].year, nodePositions[i], nodeY+1.5f*nodeS);
			}
			else {
				size = nodeInitWidth/3.4f;
			}
			parent.fill(backgroundColor);
			parent.ellipse(nodePositions[i], nodeY, size, size);
			
		}
		drawLabel();
		pulsingDot();
	}
	
	/**
	 * Highlights the stops whose entry in active is nonzero; index i in active lines up with
	 * nodePositions[i].
	 */
	public void draw(ArrayList<Integer> active, float x, float y, float timelineW, float nodeS) {
		calculatePosition(x, y, timelineW, nodeS);

		parent.textFont(condensedFont, nodeInitWidth);
		parent.fill(timelineColor, 150);
		parent.textAlign(PApplet.CENTER, PApplet.CENTER);
		parent.text(conferences[0].year, nodePositions[0], nodeY+1.5f*nodeS);
		parent.text(conferences[nodePositions.length-1].year, nodePositions[nodePositions.length-1], nodeY+1.5f*nodeS);

		type = "limited";
		activeInts = active;
		for(int i = 0; i < activeInts.size(); i++) {
			if(activeInts.get(i) != 0) {
				parent.fill(255, 100);
				parent.ellipse(nodePositions[i], nodeY, nodeWidth*0.8f, nodeWidth*0.8f);
				parent.fill(255);
				parent.ellipse(nodePositions[i], nodeY, 2, 2);
			}
		}

		drawLabel();
		pulsingDot();
	}

	/**
	 * Selection is driven by selectedYear rather than by the mouse, since type "fixed" makes
	 * mousePressed ignore clicks.
	 */
	public void draw(int selectedYear, float x, float y, float timelineW, float nodeS) {
		timelineYear = selectedYear;
		calculatePosition(x, y, timelineW, nodeS);

		parent.textFont(condensedFont, nodeInitWidth);
		parent.fill(timelineColor, 150);
		parent.textAlign(PApplet.CENTER, PApplet.CENTER);
		parent.text(conferences[0].year, nodePositions[0], nodeY+1.5f*nodeS);
		parent.text(conferences[nodePositions.length-1].year, nodePositions[nodePositions.length-1], nodeY+1.5f*nodeS);

		type = "fixed";
		
		drawLabel();
		pulsingDot();
	}
	
	/**
	 * Spacing is w/(totalYears-1): x=100, w=400 and 5 stops give positions 100, 200, 300, 400,
	 * 500.
	 */
	private void calculatePosition(float x, float y, float w, float h) {
		nodeY = y;
		nodeInitWidth = h;
		nodeWidth = nodeInitWidth;

		nodePositions = new float[totalYears];
		float temp = x;
		for(int i = 0; i < totalYears; i++) {
			nodePositions[i] = temp;
			temp += w/(totalYears-1);
		}

		// detect for out of bounds cases
		if(nodeX == 0) nodeX = nodePositions[totalYears-1];
		// A nodeX more than half a gap from the selected stop snaps back onto it. With
		// timelineYear 2, nodeX is kept anywhere in 150..250, so a finished drag settles here.
		if(nodeX > nodePositions[timelineYear-1] + w/(totalYears-1)/2 || nodeX < nodePositions[timelineYear-1] - w/(totalYears-1)/2) {
			nodeX = nodePositions[timelineYear-1];
		}
	}

	// draw node and pulsing feature
	private float growAlpha = 1;
	private float growSize = 0;
	/**
	 * The halo grows 0.01 per frame until it exceeds the dot (about 100 frames). It then grows
	 * 0.05 per frame while its alpha drops by a quarter, and it resets once it passes 1.5 times
	 * the dot width.
	 */
	private void pulsingDot() {
		parent.fill(nodeColor, 255*growAlpha);
		parent.ellipse(nodeX, nodeY, nodeWidth*growSize, nodeWidth*growSize);
		parent.fill(nodeColor, 255);
		parent.ellipse(nodeX, nodeY, nodeWidth, nodeWidth);
		
		if(nodeWidth*growSize > nodeWidth) {
			growSize += 0.05f;
			growAlpha *= 0.75f;
		}
		else growSize += 0.01f;
		
		if(nodeWidth*growSize > 1.5f*nodeWidth) {
			growSize = 0;
			growAlpha = 1;
		}
	}

	// draw node label
	public void drawLabel() {
		// calculate length of label
		parent.textFont(condensedFont, nodeInitWidth);
		// locationWidth is the widest of the upper-cased city, the upper-cased state and the "N
		// PAPERS" line at base size; the year is measured at 3.4 times that size.
		if(parent.textWidth(conferences[timelineYear-1].city.toUpperCase()) > parent.textWidth(conferences[timelineYear-1].state.toUpperCase())) {
			locationWidth = parent.textWidth(conferences[timelineYear-1].city.toUpperCase());
		}
		else locationWidth = parent.textWidth(conferences[timelineYear-1].state.toUpperCase());
		
		if(parent.textWidth(conferences[timelineYear-1].totalPapers + " PAPERS") > locationWidth) {
			locationWidth = parent.textWidth(conferences[timelineYear-1].totalPapers + " PAPERS");
		}

		parent.textFont(condensedFont, nodeInitWidth*3.4f);
		dateWidth = parent.textWidth(conferences[timelineYear-1].year);
		bubbleWidth = dateWidth + locationWidth; 

		// keep the bubble inside the right end of the timeline
		if(nodeX > nodePositions[0] + nodePositions[nodePositions.length-1] - nodePositions[0] - locationWidth/1.5f) {
			bubbleX = nodePositions[0] + nodePositions[nodePositions.length-1] - nodePositions[0] - locationWidth/1.5f;
		}
		// keep the bubble inside the left end of the timeline
		else if(nodeX < nodePositions[0] + dateWidth/1.5f) {
			bubbleX = nodePositions[0] + dateWidth/1.5f;
		}
		else bubbleX = nodeX;

		label.draw(nodeX, nodeY, nodeInitWidth, bubbleX, dateWidth, locationWidth, bubbleWidth, timelineYear, conferences);
	}

	// mouse hover detection
	public boolean hover() {
		float disX = nodeX - parent.mouseX;
		float disY = nodeY - parent.mouseY;
		// A hit is a point strictly inside the dot's radius.
		if(PApplet.sqrt(PApplet.sq(disX) + PApplet.sq(disY)) < nodeWidth/2) {
			return true;
		}
		return false;
	}

	public void changeYear() {
		for(int i = 0; i < nodePositions.length; i++) {
			// Each stop owns a window of half a gap on each side, so at least two stops are
			// needed. A mouse exactly on a boundary matches no window and leaves the year
			// unchanged.
			if(nodePositions[i]-(nodePositions[1]-nodePositions[0])/2 < parent.mouseX && parent.mouseX < nodePositions[i]+(nodePositions[1]-nodePositions[0])/2) {
				if(i+1 != timelineYear) timelineYear = i+1;
			}
		}
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {
		if(hover() && type.equals("unlimited")) {
			// The dot is enlarged by 20% while held and jumps to the mouse.
			nodeWidth = nodeInitWidth*1.2f;
			nodeX = parent.mouseX;
			active = true;
			
			changeYear();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if(active) {
			nodeWidth = nodeInitWidth;
			active = false;
			

			// Only releases beyond the ends are clamped here; other positions are snapped by the
			// next calculatePosition.
			if(parent.mouseX < nodePositions[0]) {
				nodeX = nodePositions[0];
			}
			else if(parent.mouseX > nodePositions[nodePositions.length-1]) {
				nodeX = nodePositions[nodePositions.length-1];
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		if(active) {
			// bounds checking to the extremes of the timeline
			if(parent.mouseX < nodePositions[0]) {
				nodeX = nodePositions[0];
			}
			else if(parent.mouseX > nodePositions[nodePositions.length-1]) {
				nodeX = nodePositions[nodePositions.length-1];
			}
			else {
				nodeX = parent.mouseX; 
			}
			
			changeYear();
		}
	}

	public void mouseMoved(MouseEvent e) {
		
	}
}
