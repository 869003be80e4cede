/*
 * Draws a hover tooltip for one or more map points: a black speech bubble anchored at the first
 * listed point, with a left-pointing tip and one two-line row per point giving its name and its
 * author and paper counts. draw must run before hover, because it stores the index list, point
 * list and node size and computes bubbleWidth, all of which hover reads. Both methods test the
 * mouse position through rectHover. While drawing, draw also records in hoverInt which row the
 * mouse is over.
 */
package map;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

public class OrganizationBubble{

	private PApplet parent;
	private float textSize, bubbleWidth, nodeSize;
	private PFont font;
	private ArrayList<Integer> hoverInts;
	private ArrayList<Point> points;
	/**
	 * Each color pair is indexed by row state: entry 0 is used for the row under the mouse, entry
	 * 1 for every other row; the constructor replaces these arrays with the caller's.
	 */
	private int[] authorColor = new int[2];
	private int[] paperColor = new int[2];
	private int[] locationColor = new int[2];
	
	public int totalPapers;
	
	/**
	 * One-based index of the hovered row, reset to 1 on each draw, so it reads 1 when the mouse is
	 * over no row.
	 */
	public int hoverInt = 0;
	
	//constructor
	public OrganizationBubble(PApplet parent, PFont font, float textSize, int[] authorColor, int[] paperColor, int[] locationColor){
		this.parent = parent;
		this.font = font;
		this.textSize = textSize;
		this.authorColor = authorColor;
		this.paperColor = paperColor;
		this.locationColor = locationColor;
	}
	
	
	/**
	 * hoverInts holds indices into points, and the bubble is positioned from hoverInts.get(0); an
	 * empty list fails at the triangle, since get(0) throws.
	 */
	public void draw(ArrayList<Integer> hoverInts, ArrayList<Point> points, float nodeSize){
		
		this.hoverInts = hoverInts;
		this.points = points;
		this.nodeSize = nodeSize;
		bubbleWidth = 0;
		hoverInt = 1;
		
		//determine text width of longest location
		parent.textAlign(PApplet.LEFT, PApplet.CENTER);
		parent.textFont(font, textSize);
		// The widest name sets the width of the bubble body, so the text must be measured after
		// textFont sets the full size.
		for (int i=0;i<hoverInts.size();i++){
			if(bubbleWidth < parent.textWidth(points.get(hoverInts.get(i)).name)){
				bubbleWidth = parent.textWidth(points.get(hoverInts.get(i)).name);
			}
		}
		
		//left point of triangle
		parent.fill(0);
		// The tip spans from textSize/2+1 to textSize+1 right of the point, so it joins the body's
		// left edge at currX+textSize.
		parent.triangle(points.get(hoverInts.get(0)).currX+textSize/2+1 , points.get(hoverInts.get(0)).currY+2 , points.get(hoverInts.get(0)).currX+textSize +1, points.get(hoverInts.get(0)).currY-textSize/2+2 , points.get(hoverInts.get(0)).currX+textSize +1 , points.get(hoverInts.get(0)).currY+textSize/2+2) ;
		
		parent.beginShape();
		
		//top left corner
		parent.vertex(points.get(hoverInts.get(0)).currX+textSize, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize);
		parent.bezierVertex(points.get(hoverInts.get(0)).currX+textSize, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize, points.get(hoverInts.get(0)).currX+textSize, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize-(textSize/2), points.get(hoverInts.get(0)).currX+textSize+(textSize/2), points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize-(textSize/2));
		
		//top middle
		parent.vertex(points.get(hoverInts.get(0)).currX+2*textSize, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize-(textSize/2));
		
		//top right corner
		parent.vertex(points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth-(textSize/2), points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize-(textSize/2));
		parent.bezierVertex(points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth-(textSize/2), points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize-(textSize/2), points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize-(textSize/2), points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize);
		
		//right middle
		parent.vertex(points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize);
		parent.vertex(points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth, points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize);
		
		//bottom right corner
		parent.bezierVertex(points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth, points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize, points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth, points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize+(textSize/2), points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth-(textSize/2), points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize+(textSize/2));
		
		//bottom middle
		parent.vertex(points.get(hoverInts.get(0)).currX+2*textSize+bubbleWidth-(textSize/2), points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize+(textSize/2));
		parent.vertex(points.get(hoverInts.get(0)).currX+textSize + (textSize/2), points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize+(textSize/2));
		
		//bottom left corner
		parent.bezierVertex(points.get(hoverInts.get(0)).currX+textSize + (textSize/2), points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize+(textSize/2), points.get(hoverInts.get(0)).currX+textSize, points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize+(textSize/2),points.get(hoverInts.get(0)).currX+textSize, points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize);
		
		//left middle
		parent.vertex(points.get(hoverInts.get(0)).currX+textSize, points.get(hoverInts.get(0)).currY+(hoverInts.size())*textSize);
		
		parent.endShape();
		
		for (int i=0;i<hoverInts.size();i++){

			int colorInt = 1;
			
			parent.textFont(font, textSize);
			// Row i's hit box is centered textSize below the row top, is 2*textSize tall, and is
			// as wide as the name; for n=2 and textSize=10, row 0 covers currY-20..currY and row 1
			// covers currY..currY+20.
			if(rectHover(points.get(hoverInts.get(0)).currX+textSize*1.5f, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize+((i)*2*textSize)+textSize, parent.textWidth(points.get(hoverInts.get(i)).name), textSize*2)){
				colorInt = 0;
				hoverInt = i+1;
			}
			parent.fill(locationColor[colorInt]);
			parent.text(points.get(hoverInts.get(i)).name, points.get(hoverInts.get(0)).currX+textSize*1.5f, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize+((i)*2*textSize)+(textSize*0.55f));
			
			parent.textFont(font, textSize*0.75f);
			parent.fill(authorColor[colorInt]);
			String authorText;
			// Counts above 1 get the plural label, and any other count, 0 included, gets the
			// singular one.
			if(points.get(hoverInts.get(i)).authorTotal>1){authorText = points.get(hoverInts.get(i)).authorTotal+" Authors  ";}
			else{authorText = points.get(hoverInts.get(i)).authorTotal+" Author  ";}
			parent.text(authorText, points.get(hoverInts.get(0)).currX+textSize*1.5f, points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize+((i)*2*textSize)+(textSize*1.45f));
			parent.fill(paperColor[colorInt]);
			String paperText;
			if(points.get(hoverInts.get(i)).paperTotal>1){paperText = points.get(hoverInts.get(i)).paperTotal+" Papers";}
			else{paperText = points.get(hoverInts.get(i)).paperTotal+" Paper";}
			// The paper label starts after the author label's width measured at the 0.75 font
			// size, and the two trailing spaces in authorText act as the gap between them.
			parent.text(paperText, points.get(hoverInts.get(0)).currX+textSize*1.5f+parent.textWidth(authorText), points.get(hoverInts.get(0)).currY-(hoverInts.size())*textSize+((i)*2*textSize)+(textSize*1.45f));

		}
		
	}
	
	public boolean hover(){
		
		// The vertical span matches the drawn bubble, 2*n*textSize+textSize centered on the anchor
		// point, while the left edge starts half the anchor's aura size times nodeSize left of the
		// point.
		if(rectHover(points.get(hoverInts.get(0)).currX-(points.get(hoverInts.get(0)).auraSize*nodeSize/2), points.get(hoverInts.get(0)).currY, 2*textSize + bubbleWidth, hoverInts.size()*(2*textSize)+textSize)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * x is the left edge and y the vertical center of the box, and all four bounds are inclusive.
	 */
	private boolean rectHover (float x, float y, float w, float h){
	    if (parent.mouseX >= x && parent.mouseX <= x + w && 
	        parent.mouseY >= y - h/2 && parent.mouseY <= y + h/2) {
	      return true;
	    } else {
	      return false;
	    }
	}

	
}
