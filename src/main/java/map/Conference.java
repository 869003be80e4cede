/*
 * Holds one conference's year, city and state, and turns its latitude and longitude strings into a
 * map Point that draws it as a pulsing dot.
 */
package map;

import processing.core.PApplet;

public class Conference {
	
	public PApplet parent;
	
	public String year;
	
	public String city;
	public String state;
	
	public Point conferencePoint;
	
	public int totalPapers = 0;
	
	public Conference(PApplet theParent, String Year, String City, String State, String inputY, String inputX, int newAuraColor) {
		this.parent = theParent;
		
		this.year = Year;
		this.city = City;
		this.state = State;
		
		float latTemp = Float.valueOf(inputY);
		// Converts degrees to radians, scales by 0.4 and applies the Mercator log(tan(π/4 + φ))
		// form, times 1.25; for example, latitude 0 gives log(tan(π/4)) = log(1) = 0.
		latTemp = (float) (1.25 * parent.log(parent.tan(parent.QUARTER_PI + (0.5f*0.8f * ((latTemp * parent.PI)/180)))));
		
		this.conferencePoint = new Point(parent, Float.valueOf(inputX), latTemp, newAuraColor);
	}
	
	
	//draw call
	public void draw(float mapX, float mapY, float mapWidth, float mapHeight, float xMod, float yMod, int zoomLevel, float newSize){
			
		conferencePoint.pulsingDot(mapX, mapY, mapWidth, mapHeight, xMod, yMod, newSize);
	}
	
}
