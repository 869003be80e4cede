/*
 * Places one dot on the world map and draws it, either as a pulsing conference marker or as an
 * organization whose translucent aura grows with its author and paper counts and may carry an
 * Orbital. Each draw call first turns the stored longitude and projected latitude into screen
 * coordinates in currX and currY, so those fields and hover hold values from the latest draw only.
 */
package map;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.core.PFont;

public class Point {
	
	private PApplet parent;
	
	public String name;
	
	public int authorTotal;
	public int paperTotal;
	
	// longitude and projected latitude of the point, and the projected latitude of the map's top edge
	public float nodeX;
	public float nodeY;
	/**
	 * For example, project(90) is about 2.303, and calculateLocation maps that value to the map's
	 * top edge.
	 */
	public float latDeg;
	
	public float currX;
	public float currY;
	
	// diameter of the aura, in node sizes
	public float auraSize;
	
	/**
	 * Set only in auraDot, from the distance between the mouse and the dot in that frame.
	 */
	public boolean hover = false;
	
	public Orbital orbital;
	
	private int auraColor;
	/**
	 * Index 0 fills the aura while it is hovered and index 1 otherwise; the organization
	 * constructors also use index 1 as auraColor.
	 */
	private int[] paperColor = new int[2];
	
	/**
	 * Scale of the pulse ring in pulsingDot, which cycles from 1 up past 3.
	 */
	private float growSize = 1;
	
	//CONFERENCE CONSTRUCT
	public Point(PApplet parent, float x, float y, int newAuraColor) {
		this.parent = parent;
		this.nodeX = x;
		this.nodeY = y;
		this.auraColor = newAuraColor;
		this.latDeg = project(90);
	}
	
	//ALL-YEAR ORGANIZATION CONSTRUCT
	public Point(PApplet parent, String newName, int totalAuthors, int totalPapers, float x, float y, int[] inputAuthorColor, int[] inputPaperColor, PFont titleFont, float textSize) {
		this(parent, x, y, inputPaperColor[1]);
		this.name = newName;
		this.paperColor = inputPaperColor;
		// The totals start at zero, so this call sets auraSize: 4 authors and 3 papers give 2 + √7
		// ≈ 4.65 node sizes.
		addAuthors(totalAuthors, totalPapers);
	}
	
	//ORGANIZATION CONSTRUCT
	public Point(PApplet parent, String newName, int totalAuthors, int totalPapers, float x, float y, int[] inputAuthorColor, int[] inputPaperColor, PFont titleFont, List authorList, float textSize) {
		this(parent, newName, totalAuthors, totalPapers, x, y, inputAuthorColor, inputPaperColor, titleFont, textSize);
		// The Orbital is built after the chained constructor, so it receives the auraSize that
		// addAuthors has just computed.
		this.orbital = new Orbital(parent, totalAuthors, auraSize, authorList, titleFont, inputAuthorColor, inputPaperColor, textSize);
	}
	
	//RESULTS CONSTRUCT: location holds the organization, lat, long and the author names
	public Point(PApplet parent, int[] inputAuthorColor, int[] inputPaperColor, PFont titleFont, ArrayList<String> location, String searchName) {
		// Entries after index 2 are authors, so a five-entry list gives 2 authors. Longitude stays
		// in degrees and the paper total is 0. Latitude is projected on the next line because the
		// chained constructors store y unchanged.
		this(parent, location.get(0), location.size() - 3, 0, Float.valueOf(location.get(2)), 0, inputAuthorColor, inputPaperColor, titleFont, 20);
		this.nodeY = project(Float.valueOf(location.get(1)));
		this.orbital = new Orbital(parent, authorTotal, auraSize, location, titleFont, inputAuthorColor, inputPaperColor, 20, searchName);
	}
	
	private float project(float latitude){
		// This is the Miller projection, 1.25·ln(tan(π/4 + 0.4·φ)) with φ in radians: latitude 0
		// gives 0 and latitude 90 gives about 2.303.
		return 1.25f * PApplet.log(PApplet.tan(PApplet.QUARTER_PI + (0.5f*0.8f * ((latitude * PApplet.PI)/180))));
	}
	
	//ADD A LATER YEAR'S TOTALS
	public void addAuthors(int authors, int papers){
		authorTotal += authors;
		paperTotal += papers;
		auraSize = 2 + PApplet.sqrt(authorTotal + paperTotal);
	}
	
	//POINT ON MAP CALCULATOR
	private void calculateLocation(float mapX, float mapY, float mapWidth, float mapHeight, float xMod, float yMod){
		// Longitude scales linearly: with xMod 0, longitude 0 lands at the map's centre, 90 three
		// quarters of the way across and 180 at the right edge.
		currX = mapX + mapWidth/2 + xMod + PApplet.map(nodeX, 0, 180, 0, mapWidth/2);
		// Screen y grows downward, hence the minus: a projected value of 0 sits at mid-height, and
		// nodeY equal to latDeg (latitude 90) sits on the top edge, both shifted by yMod.
		currY = mapY + mapHeight/2 + yMod - PApplet.map(nodeY, 0, latDeg, 0, mapHeight/2);
	}
	
	//CONFERENCE DOT
	public void pulsingDot(float mapX, float mapY, float mapWidth, float mapHeight, float xMod, float yMod, float nodeSize){
		calculateLocation(mapX, mapY, mapWidth, mapHeight, xMod, yMod);
		
		// At 0.03 per frame, the ring takes about 67 frames to grow from 1 to 3 before it restarts
		// at 1.
		growSize += 0.03f;
		if(growSize > 3){
			growSize = 1;
		}
		
		parent.noStroke();
		// The alpha falls as the ring grows: 255 at size 1, about 128 at size 2 and 0 at size 3.
		parent.fill(auraColor, 255*(3 - growSize)/2);
		parent.ellipse(currX, currY, nodeSize*growSize, nodeSize*growSize);
		parent.fill(auraColor, 255);
		parent.ellipse(currX, currY, nodeSize, nodeSize);
	}
	
	//ORGANIZATION DOT WITH ITS ORBITAL
	public void auraDot(float mapX, float mapY, float mapWidth, float mapHeight, float xMod, float yMod, int zoomLevel, float nodeSize, ArrayList<String> activeAuthorLinks, String category){
		// The dot is drawn first so that currX and currY are current before the orbital reads
		// them. Only points built with an Orbital can take this call.
		auraDot(mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, nodeSize, category);
		orbital.draw(nodeSize, currX, currY, activeAuthorLinks, category);
	}
	
	//ORGANIZATION DOT
	public void auraDot(float mapX, float mapY, float mapWidth, float mapHeight, float xMod, float yMod, int zoomLevel, float nodeSize, String category){
		calculateLocation(mapX, mapY, mapWidth, mapHeight, xMod, yMod);
		
		// The aura's radius decides hover, not the core's, so an organization with more authors
		// and papers catches the mouse from farther away.
		hover = PApplet.dist(currX, currY, parent.mouseX, parent.mouseY) < auraSize*nodeSize/2;
		
		parent.noStroke();
		parent.fill(paperColor[hover ? 0 : 1], 100);
		parent.ellipse(currX, currY, auraSize*nodeSize, auraSize*nodeSize);
		parent.fill(255);
		parent.ellipse(currX, currY, nodeSize, nodeSize);
	}
}
