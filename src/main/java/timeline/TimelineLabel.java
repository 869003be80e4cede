/*
 * Draws a black speech-bubble label for one conference: a triangle points down at (x, y), and a
 * rounded box above it shows the large year left of bubX and the city, state and paper count
 * stacked right of it, all sized from tW.
 */
package timeline;

import map.Conference;

import processing.core.PApplet;
import processing.core.PFont;

// TimelineLabel class draws the label that shows up above the current year in the interactive timeline portion of the map

public class TimelineLabel {

    // Variable definitions
    public PApplet parent;
    private PFont condensedFont;
    public int color;
    public Conference[] conferences;

    // Constructor definition
    public TimelineLabel(PApplet p, PFont cF, int c) {
        parent = p; // Reference to parent PApplet
        condensedFont = cF; // Font object
        color = c; // Label text color
    }
    
    // Draw method, has many variable draw code due to complexities in drawing text accurately
    public void draw(float x, float y, float tW, float bubX, float dW, float sW, float bW, int nodeY, Conference[] cF) {
        // The triangle's tip is tW/2 above y and its base 2tW above y; with tW = 10 and y = 100,
        // these are at 95 and 80.
        parent.fill(0);
        parent.triangle(x - tW * 1.5f, y - tW * 2, x, y - tW / 2, x + tW * 1.5f, y - tW * 2);
        // Bezier curves of radius tW/2 round the box's corners. The box spans y - 5.5tW to y -
        // 1.5tW, so it overlaps the triangle's base and the two read as one shape.
        parent.beginShape();
        parent.vertex(bubX - dW - tW / 2, y - tW * 5.5f + 1.5f);
        parent.vertex(bubX - dW - tW / 2 + bW + tW, y - tW * 5.5f);
        parent.bezierVertex(bubX - dW - tW / 2 + bW + tW, y - tW * 5.5f, bubX - dW - tW + bW + tW * 2, y - tW * 5.5f, bubX - dW - tW + bW + tW * 2, y - tW * 5);
        parent.vertex(bubX - dW - tW + bW + tW * 2, y - tW * 5);
        parent.vertex(bubX - dW - tW + bW + tW * 2, y - tW * 5 + tW * 3);
        parent.bezierVertex(bubX - dW - tW + bW + tW * 2, y - tW * 5 + tW * 3, bubX - dW - tW + bW + tW * 2, y - tW * 5.5f + tW * 4, bubX - dW - tW / 2 + bW + tW, y - tW * 5.5f + tW * 4);
        parent.vertex(bubX - dW - tW / 2 + bW + tW, y - tW * 5.5f + tW * 4);
        parent.vertex(bubX - dW - tW / 2, y - tW * 5.5f + tW * 4);
        parent.bezierVertex(bubX - dW - tW / 2, y - tW * 5.5f + tW * 4, bubX - dW - tW, y - tW * 5.5f + tW * 4, bubX - dW - tW, y - tW * 5 + tW * 3);
        parent.vertex(bubX - dW - tW, y - tW * 5 + tW * 3);
        parent.vertex(bubX - dW - tW, y - tW * 5);
        parent.bezierVertex(bubX - dW - tW, y - tW * 5, bubX - dW - tW, y - tW * 5.5f + 1.5f, bubX - dW - tW / 2, y - tW * 5.5f + 1.5f);
        parent.endShape();
        parent.fill(255);
        // The year ends just left of bubX and the details start just right of it, so bubX divides
        // the two columns.
        parent.textAlign(parent.RIGHT, parent.BASELINE);
        parent.textFont(condensedFont, tW * 3.4f);
        // nodeY is 1-based and must lie between 1 and cF.length.
        parent.text(cF[nodeY-1].year, bubX - tW / 4, y - tW * 2.2f);
        parent.fill(color);
        parent.textAlign(parent.LEFT, parent.BASELINE);
        parent.textFont(condensedFont, tW);
        // The three detail lines sit tW apart, with the paper count lowest at y - 2.1tW.
        parent.text(cF[nodeY-1].city.toUpperCase()+",", bubX + tW / 4, y - tW * 2.1f - tW * 2);
        parent.text(cF[nodeY-1].state.toUpperCase(), bubX + tW / 4, y - tW * 2.1f - tW);
        parent.fill(150);
        parent.textAlign(parent.LEFT, parent.BASELINE);
        parent.text(cF[nodeY-1].totalPapers + " PAPERS", bubX + tW / 4, y - tW * 2.1f);
    }
}
