/*
 * Draws the timeline as a rounded bar near the bottom of the window and turns mouse presses on it
 * into year changes on its TimelineNode. The draw method recomputes the bar's size and position
 * from the window each frame, and hover and mousePressed read those stored values, so the press
 * logic relies on draw having run at least once. In "unlimited" mode a press moves the node to the
 * cursor; in "limited" mode it snaps to the nearest node position.
 */
package timeline;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import map.Conference;

import processing.core.PApplet;
import processing.core.PFont;

// Timeline class creates the background for the timeline below the interactive map

public class Timeline implements MouseListener, MouseMotionListener {

    // Variable definitions
    public PApplet parent;
    private int tColor;
    public float tHeight, tWidth, tX, tY;
    public int pinPoint = 5;
    public TimelineNode node;
    public boolean timelineActive = false, allYears = false;

    // Constructor defintion
    public Timeline(PApplet p, int c, int bC, int nC, PFont font, int tNH, Conference[] cF, float mW) {
        parent = p; // Refrence to parent PApplet
        tColor = c; // Timeline color
        parent.addMouseListener(this); // Adds mouse listeners
        parent.addMouseMotionListener(this);
        // The node shares the pin point and the timeline color, so its guide matches this bar.
        node = new TimelineNode(parent, nC, font, tNH, cF, pinPoint, bC, tColor); // Creates timelinenode class for interactive guide at top of timeline
    }

    // Timeline draw method for simple rounded rectangular timeline
    public void draw(float mW) {
        // Both operands are ints, so this divides as integers: a height of 850 gives 20, not
        // 20.24.
        tHeight = parent.height / 42;
        tWidth = parent.width * 0.8f;
        tX = (parent.width - tWidth) / 2;
        tY = parent.height * 0.93f;
        parent.fill(tColor);
        parent.beginShape();
        // The outline runs along the straight top and bottom edges, and the bezier segments add
        // caps that reach tHeight/2 past each end, which rounds both ends of the bar.
        parent.vertex(tX, tY - tHeight / 2);
        parent.vertex(parent.width - tX, tY - tHeight / 2);
        parent.bezierVertex(parent.width - tX, tY - tHeight / 2, parent.width - tX + tHeight / 2, tY  - tHeight / 2, parent.width - tX + tHeight / 2, tY);
        parent.vertex(parent.width - tX + tHeight / 2, tY);
        parent.bezierVertex(parent.width - tX + tHeight / 2, tY, parent.width - tX + tHeight / 2, tY + tHeight / 2, parent.width - tX, tY + tHeight / 2);
        parent.vertex(parent.width - tX, tY + tHeight / 2);
        parent.vertex(tX, tY + tHeight / 2);
        parent.bezierVertex(tX, tY + tHeight / 2, tX - tHeight / 2, tY + tHeight / 2, tX - tHeight / 2, tY);
        parent.vertex(tX - tHeight / 2, tY);
        parent.bezierVertex(tX - tHeight / 2, tY, tX - tHeight / 2, tY - tHeight / 2, tX, tY - tHeight / 2);
        parent.vertex(tX, tY - tHeight / 2);
        parent.endShape();
    }
    
    // Hover detection, uses custom simple collision detection
    public boolean hover() {
        // The hit box is padded by tHeight on every side, so presses just off the bar still count.
        if (parent.mouseX >= tX - tHeight && parent.mouseX <= tX + tWidth + tHeight && parent.mouseY >= tY - tHeight && parent.mouseY <= tY + tHeight) {
            // Only hover sets this flag, and only mouseReleased clears it.
            timelineActive = true;
            return true;
        } else {
            return false;
        }
    }
    
    // Mouse inputs
    public void mousePressed(MouseEvent e) {
        if (hover() && !allYears) {
            if (node.type.equals("unlimited")) {
                node.nodeX = parent.mouseX;
                node.changeYear(); // Allows user to set year
            } else if (node.type.equals("limited")) {
                for (int i = 0; i < node.nodePositions.length; i++) { // Determines closest timeline node and sets timeline year to this area
                    // Each node owns a window of half the spacing between the first two positions,
                    // for example positions 100 and 140 give ±20, so a press at x=125 picks i=1.
                    if (node.nodePositions[i] - (node.nodePositions[1] - node.nodePositions[0])/2 < parent.mouseX && parent.mouseX < node.nodePositions[i] + (node.nodePositions[1] - node.nodePositions[0])/2) {
                        // Nodes whose activeInts entry is zero are skipped, as is a press on the
                        // year already selected.
                        if (i+1 != node.timelineYear && node.activeInts.get(i) != 0) {
                            node.nodeX = node.nodePositions[i];
                            // timelineYear counts from 1, so index i maps to year i+1.
                            node.timelineYear = i+1;
                        }
                    }
                }
            }
        } 
    }

    public void mouseReleased(MouseEvent e) {
        timelineActive = false;
    }

    // Unused mouse methods
    public void mouseDragged(MouseEvent e) {
    }
    public void mouseClicked(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mouseMoved(MouseEvent e) {
    }
}
