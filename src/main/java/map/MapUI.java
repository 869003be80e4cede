/*
 * Draws the map overlay: a 2×2 grid of icon buttons in the top-left, a logo to its right, and a
 * bottom "all years" toggle when activeCategory is empty. Each draw() call finds which control is
 * under the mouse and writes its name to hoverButton, for other code to act on. allYears and
 * totalPapers are public, so the bottom label follows state set from outside.
 */
package map;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class MapUI {

	private PApplet parent;
	
	private PFont condensedFont;
	
	private PImage zoomIn;
	private PImage zoomOut;
	private PImage logo;
	private PImage home;
	private PImage fullScreen;
	
	private float buttonWidth = 18;
	private float sizeChange = 2;
	private float buttonSize;
	/**
	 * Set once at field initialization from the default width: 0.25 × 18 = 4.5 pixels between grid
	 * cells.
	 */
	private float buttonSpacing = 0.25f*buttonWidth;
	
	public boolean allYears = false;
	
	public int totalPapers;
	public int nodeColor;
	
	public String hoverButton = "";
	
	
	public MapUI(PApplet parent, PFont titleFont, int inputTotalPapers, int inputColor){
		
		this.parent = parent;
		this.condensedFont = titleFont;
		this.totalPapers = inputTotalPapers;
		this.nodeColor = inputColor;
		
		zoomIn 		= parent.loadImage("UI/zoomIn.png");
		zoomOut 	= parent.loadImage("UI/zoomOut.png");
		home 		= parent.loadImage("UI/home.png");
		fullScreen 	= parent.loadImage("UI/fullScreen.png");
		logo 		= parent.loadImage("UI/logoWatermark.png");
		
	}
	
	
	public void draw(String activeCategory){
		
		//HOVER HOME
		if(this.rectHover(buttonWidth/2, buttonWidth/2, buttonWidth, buttonWidth)){
			// A hovered icon grows by sizeChange and shifts back by half of it, so it stays
			// centered; for example, the home icon goes from 18 px at (9, 9) to 20 px at (8, 8).
			buttonSize = sizeChange;
			hoverButton = "refresh";
		} else {
			buttonSize = 0;
		}
		parent.image(home, buttonWidth/2 - buttonSize/2, buttonWidth/2 - buttonSize/2, buttonWidth + buttonSize, buttonWidth + buttonSize);
		
		
		//HOVER EXPAND
		if(this.rectHover(buttonWidth/2, 1.5f*buttonWidth + buttonSpacing, buttonWidth, buttonWidth)){
			buttonSize = sizeChange;
			hoverButton = "screenChange";
		} else {
			buttonSize = 0;
		}
		parent.image(fullScreen, buttonWidth/2 - buttonSize/2, 1.5f*buttonWidth + buttonSpacing - buttonSize/2, buttonWidth + buttonSize, buttonWidth + buttonSize);
		
		
		//HOVER ZOOM IN
		if(this.rectHover(1.5f*buttonWidth + buttonSpacing, buttonWidth/2, buttonWidth, buttonWidth)){
			buttonSize = sizeChange;
			hoverButton = "zoomIn";
		} else {
			buttonSize = 0;
		}
		parent.image(zoomIn, 1.5f*buttonWidth + buttonSpacing - buttonSize/2, buttonWidth/2 - buttonSize/2, buttonWidth + buttonSize, buttonWidth + buttonSize);
		
		
		//HOVER ZOOM OUT
		if(this.rectHover(1.5f*buttonWidth + buttonSpacing, 1.5f*buttonWidth + buttonSpacing, buttonWidth, buttonWidth)){
			buttonSize = sizeChange;
			hoverButton = "zoomOut";
		} else {
			buttonSize = 0;
		}
		parent.image(zoomOut, 1.5f*buttonWidth + buttonSpacing - buttonSize/2, 1.5f*buttonWidth + buttonSpacing - buttonSize/2, buttonWidth + buttonSize, buttonWidth + buttonSize);
		
		// Drawn at its natural image size, starting at x = 54, just past the button grid's right
		// edge at 49.5.
		parent.image(logo, buttonWidth*3, buttonWidth/2);
		
		if(activeCategory == ""){
		parent.textFont(condensedFont, buttonWidth);
		parent.textAlign(parent.CENTER, parent.CENTER);
		
		
		// The hit box is centered on width/2, matching the CENTER alignment, and spans half a
		// button height above and below the text's baseline y. textWidth uses the font set just
		// above.
		if(this.rectHover((parent.width/2) - parent.textWidth("SHOW ALL YEARS")/2, 0.965f*parent.height - buttonWidth/2, parent.textWidth("SHOW ALL YEARS"), buttonWidth)){
			parent.fill(200);
			
			hoverButton = "allYears";
			
		} else {
			parent.fill(150);
		} 
		
		// In all-years mode, the label offers the way back to the timeline, and the paper count is
		// drawn above it in the node color.
		if(!allYears){
			
			parent.text("SHOW ALL YEARS", parent.width/2, 0.965f*parent.height);

		} else {
			
			parent.text("SHOW TIMELINE", parent.width/2, 0.965f*parent.height);
			
			parent.fill(nodeColor);
			parent.text(totalPapers + " PAPERS", parent.width/2, 0.93f*parent.height);
			
		}
		
		}
		
		// hover() tests the grid's whole bounding box, gaps included. So over a gap between icons,
		// hoverButton keeps its last value instead of being cleared.
		if(!this.hover()){
			hoverButton = "";
		}
		
	}
	
	
	public boolean hover(){
		
		//HOVER BUTTON GRID
		if(this.rectHover(buttonWidth/2, buttonWidth/2, buttonWidth*2 + buttonSpacing, buttonWidth*2 + buttonSpacing)){
			return true;
		}
		
		//HOVER ALL YEARS
		if(this.rectHover((parent.width/2) - parent.textWidth("SHOW ALL YEARS")/2, 0.965f*parent.height - buttonWidth/2, parent.textWidth("SHOW ALL YEARS"), buttonWidth)){
			return true;
		}
		
		return false;
		
	}
	
	//RECT HOVER
	private boolean rectHover(float xStart, float yStart, float xMax, float yMax){
		
		if((parent.mouseX >= xStart && parent.mouseX <= xStart + xMax)
    			&&
    			(parent.mouseY >= yStart && parent.mouseY <= yStart + yMax)){
			
			return true;
			
		} else {
			return false;
		}
		
	}
	
	
	
	
}
