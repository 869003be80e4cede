/*
 * Draws a ring of author satellites around one map marker, animates the ring open and closed, and
 * turns each satellite slowly around it. Either constructor fills authors with one list per author
 * whose first entry is the name. draw is called every frame and rebuilds the 720-slot circle
 * through calculateOrbit before placing each satellite in a slot. Setting active starts an open or
 * close animation that draw steps through, and per-author flags in rotation pause the spin while
 * any satellite is hovered or linked. mouseClicked reads the hoverAuthor that draw left behind to
 * set activeAuthor.
 */
package map;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

import processing.core.PApplet;
import processing.core.PFont;

public class Orbital implements MouseListener {
	
	private PApplet parent;
	
	/**
	 * Number of slots on the circle, one per half degree; calculateOrbit also needs it to divide
	 * evenly by 4.
	 */
	private int degree = 720;
	
	public float[] orbitX = new float[degree];
	public float[] orbitY = new float[degree];
 	
	public float currX;
	public float currY;
	
	public float activeX;
	public float activeY;
	public float mainX;
	public float mainY;
	
	public float spacing;
	public float nodeSize;
	public float auraSize;
	public float textSize;
	public float haloSize = 0;
	public float orbitOpacity = 0;
	
	public float orbitalSize;
	
	/**
	 * Per-author offset in slots from that author's starting slot, advanced one slot per frame
	 * while rotating.
	 */
	private float rotateDegree[];
	private int authorTotal;
	private int activeNode = 0;
	private int activeAuthorInt;
	
	/**
	 * Holds "true" or "false" per author, meaning free to spin or held; it starts as nulls from
	 * setSize until the first draw.
	 */
	private Vector<String> rotation = new Vector<String>();
	
	private int authorColor[] = new int[2];
	
	private String authorName;
	
	public boolean orbitOpen = false;
	public boolean active = false;
	public boolean rotate = true;
	
	public ArrayList<ArrayList<String>> authors = new ArrayList<ArrayList<String>>();
	
	public String hoverAuthor = "";
	public String activeAuthor = "";
	
	public Orbital(PApplet parent, int newTotal, float inputAura, List<Element> organizationData, PFont titleFont, int[] inputAuthorColor, int[] inputPaperColor, float aTextSize) {
		this.parent = parent;
		this.authorTotal = newTotal;
		// Integer division before widening to float, so 7 authors give spacing 102 rather than
		// about 102.9, and a total of 0 throws ArithmeticException.
		this.spacing = degree/newTotal;
		this.rotation.setSize(newTotal);
		this.rotateDegree = new float[newTotal];
	
		for(int f = 0; f < rotateDegree.length; f++){
			rotateDegree[f] = 0;
		}
		
		this.auraSize = inputAura;
		
		this.authorColor = inputAuthorColor;
		
		this.textSize = aTextSize;
		
		for(int i = 0; i < organizationData.size(); i++){
			
			Element tempOrg = organizationData.get(i);
			
			ArrayList<String> tempAuths = new ArrayList<String>();
			
			// The first entry of each list is the author's name and the rest are paper names; draw
			// only reads the first.
			tempAuths.add(tempOrg.getChildText("name"));
			
			
			for(int j = 0; j < tempOrg.getChild("papers").getChildren("name").size(); j++){
				
				tempAuths.add(((Element)tempOrg.getChild("papers").getChildren("name").get(j)).getText());
				
			}
			
			authors.add(tempAuths);
			
		}
		
		parent.addMouseListener(this);
			
	}
	
public Orbital(PApplet parent, int newTotal, float inputAura, ArrayList<String> organizationData, PFont titleFont, int[] inputAuthorColor, int[] inputPaperColor, float aTextSize, String name) {
	this.parent = parent;
	this.authorTotal = newTotal;
	this.spacing = degree/newTotal;
	this.rotation.setSize(newTotal);
	this.rotateDegree = new float[newTotal];

	for(int f = 0; f < rotateDegree.length; f++){
		rotateDegree[f] = 0;
	}
	
	this.auraSize = inputAura;
	
	this.authorColor = inputAuthorColor;
	
	this.textSize = aTextSize;
	
	authorName = name;
	
	// entries before index 3 are not author names
	for(int i = 3; i < organizationData.size(); i++){
		
		ArrayList<String> tempAuths = new ArrayList<String>();
		
		// Each author becomes a one-entry list so draw can read the name with get(0) in both
		// constructors.
		tempAuths.add(organizationData.get(i));
		
		authors.add(tempAuths);
		
	}
	
	parent.addMouseListener(this);
		
}
	
	public void closeOrbit(){
		// Resets straight to closed, without the fade that draw performs.
		haloSize = 0; 
		orbitOpacity = 0;
		orbitOpen = false;
	}
	
	
	public void draw(float inputSize, float newX, float newY, ArrayList<String> activeAuthorLinks, String category) {
		
		nodeSize = inputSize;
		
		orbitalSize = nodeSize/2;
		
		currX = newX;
		currY = newY;
		
		// While active, each frame moves the halo by 1 and the opacity by 50 toward the target;
		// opening runs 50, 100 up to 300, so on the seventh frame opacity is clamped to 255,
		// active clears and the orbit counts as open, and closing mirrors this downward. The halo
		// only grows on these frames, so it can stop short of auraSize.
		if(active){
			
			rotate = true;
			
			if(!orbitOpen){
		
				if(haloSize < auraSize){
					haloSize++;
				} else {
					haloSize = auraSize;
				}
				
				if(orbitOpacity < 255){
					orbitOpacity += 50;
				} else {
					orbitOpacity = 255;
					active = false;
					orbitOpen = true;
				}
				
			} else if(orbitOpen){
				
				if(haloSize > 0){
					haloSize--;
				} else {
					haloSize = 0;
				}
				
				if(orbitOpacity > 0){
					orbitOpacity -= 50;
				} else {
					orbitOpacity = 0;
					active = false;
					orbitOpen = false;
				}
				
			}
				
			
		}
		
		
		calculateOrbit();
		
		parent.strokeWeight(orbitalSize/10);
		parent.stroke(255, orbitOpacity);
		parent.fill(255, 0);
		// Halo ring whose diameter nodeSize*haloSize equals twice the orbit radius, so satellites
		// sit on it.
		parent.ellipse(currX, currY, nodeSize*haloSize, nodeSize*haloSize);

		parent.noStroke();

		
		//IF OTHERS NOT HOVERED
		if(rotation.contains("false")){
				
			rotate = false;
			
		} else{				
			rotate = true;
		}

		
		for(int i = 0; i < authorTotal; i++){
			
			
	
				// Wraps once slot i*spacing + rotateDegree[i] would reach 720: with spacing 102,
				// author 2 starts at 204 and at offset 516 resets to -204, landing on slot 0,
				// which keeps z inside the arrays.
				if(rotateDegree[i] >= degree - (i*spacing)){
					rotateDegree[i] = -(i*spacing);
				}
				
				int z = (int)(i*spacing + rotateDegree[i]);
				
				if(rotate){
					rotateDegree[i] += 1;
				}
				
					activeX = (currX +orbitX[z]);
					activeY = (currY +orbitY[z]);
		
					
					// The hit radius is orbitalSize, twice the drawn satellite radius; being
					// hovered or listed in activeAuthorLinks holds the author still, and hovers
					// are ignored mid-animation.
					if(!active && hover(currX +orbitX[z], currY +orbitY[z], orbitalSize*2)){
						activeNode = z;
						activeAuthorInt = i;
						parent.fill(authorColor[0], orbitOpacity);
						rotation.set(i, "false");
				
					}  else if (!active && activeAuthorLinks.contains(authors.get(i).get(0))) {
						parent.fill(authorColor[0], orbitOpacity);
						rotation.set(i, "false");
						mainX = activeX;
						mainY = activeY;
					}else {
						parent.fill(authorColor[1], orbitOpacity);
						rotation.set(i, "true");
					
					} 
					
					// In the author category the satellite named like this orbit's author is
					// highlighted and ringed in red, and its position is kept in mainX and mainY.
					if(category.equals("author") && authorName.equals(authors.get(i).get(0))){
					parent.fill(authorColor[0], orbitOpacity);
					}
					
					parent.ellipse(activeX, activeY, orbitalSize, orbitalSize);
					
					if(category.equals("author") && authorName.equals(authors.get(i).get(0))){
						parent.strokeWeight(orbitalSize/10);
						parent.stroke(200, 0, 0, orbitOpacity);
						parent.fill(200, 0, 0, 0);
						parent.ellipse(activeX, activeY, orbitalSize, orbitalSize);
						parent.noStroke();
						mainX = activeX;
						mainY = activeY;
					}
							
		}
		
		// hoverAuthor is set only while spinning is paused and the pointer is still over the slot
		// last hovered; otherwise it is cleared each frame.
		if(!rotate && hover(currX +orbitX[activeNode], currY +orbitY[activeNode], orbitalSize*2)){
			hoverAuthor = authors.get(activeAuthorInt).get(0);
		} else {
			hoverAuthor = "";
		}
		
		
		
	}
	
	//CALCULATE ORBITAL PATHS
	private void calculateOrbit(){
		
		// Rebuilt on each call because the radius follows haloSize and nodeSize.
		orbitX = new float[degree];
		orbitY = new float[degree];
		
		orbitX[0] = (nodeSize*haloSize)/2;
		orbitX[degree/2] = -(nodeSize*haloSize)/2;
		orbitX[degree/4] = 0;
		orbitX[(degree/4) * 3] = 0;
		
		orbitY[0] = 0;
		orbitY[degree/2] = 0;
		orbitY[degree/4] = (nodeSize*haloSize)/2;
		orbitY[(degree/4) * 3] = -(nodeSize*haloSize)/2;
		
		// Slot j sits at j/2 degrees, so j = 60 is 30 degrees; each first-quadrant point is
		// mirrored into the other three, and with screen y pointing down, rising slots run
		// clockwise.
		for(int j = 1; j < degree/4; j++){
			
			
			
			float openingSizeY = (parent.sin(parent.radians(j/(degree/360f))) * ((nodeSize*haloSize)/2));
			float openingSizeX = (parent.cos(parent.radians(j/(degree/360f))) * ((nodeSize*haloSize)/2));
			orbitX[j] = openingSizeX;
			orbitX[(degree/2 - j)] = -openingSizeX;
			orbitX[(degree/2 + j)] = -openingSizeX;
			orbitX[(degree - j)] = openingSizeX;
			
			orbitY[j] = openingSizeY;
			orbitY[(degree/2 - j)] = openingSizeY;
			orbitY[(degree/2 + j)] = -openingSizeY;
			orbitY[(degree - j)] = -openingSizeY;
			
		}
		
		
	}
	
	//HOVER FUNCTION
	public boolean hover(float newX, float newY, float nodeSize) {
		float largDisX = (newX - parent.mouseX);
		float largDisY = (newY - parent.mouseY);
		float largDistance = parent.sqrt( parent.sq(largDisX) + parent.sq(largDisY)); 
		
		// Compares the distance with half the third argument, so that argument is a diameter; a
		// point exactly on the edge does not count.
		if (largDistance < nodeSize/2) {
			return true;
		} else {
			return false;
		}
	}
				
	public void mouseClicked(MouseEvent e) {
		if(hoverAuthor.length() > 0){
			
			// Selection only takes effect while the orbit is fully open and not animating.
			if(!active && orbitOpen){
			
				activeAuthor = hoverAuthor;
			
			}
			
		}
			
				
	}
	
	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
	
	}

	public void mousePressed(MouseEvent e) {
	
	}

	public void mouseReleased(MouseEvent e) {
	
	}

}
