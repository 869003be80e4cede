/*
 * Keeps the list of Point markers built from organization XML elements, draws them on a map each
 * frame and turns mouse clicks into selection state. The data constructor or addYear fills points.
 * setActive picks one marker by name and pins its screen position. One of the draw overloads is
 * then called every frame with the current map geometry and zoom. The draw methods collect hovered
 * marker indices into hoverInts, which the OrganizationBubble menu and mouseClicked both read, and
 * mouseClicked sets hoverReset so the next frame empties that list.
 */
package map;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import processing.core.PApplet;
import processing.core.PFont;

public class ConferenceNodes implements MouseListener {
	
	private PApplet parent;
	
	/**
	 * Set by each qualifying click; the next draw at zoom above 1 with hovered markers clears
	 * hoverInts and resets this flag, even while the menu is hovered.
	 */
	private boolean hoverReset = false;
	
	public OrganizationBubble menu;
	
	public boolean dataExists;
	
	public boolean pan = false;
	public boolean searchReset = false;
	public boolean searchHover = false;
	public boolean searchActive = false;
	public boolean menuHover = false;
	public boolean timelineHover = false;
	public boolean uiHover = false;
	
	public PFont errorFont;
	public PFont font;

	/**
	 * Indices into points of markers under the cursor, kept free of duplicates; it builds up
	 * across frames and may hold markers no longer hovered until a draw empties it.
	 */
	private ArrayList<Integer> hoverInts  = new ArrayList<Integer>();
	
	public float nodeSize;
	public float textSize = 20;
	public float oldX;
	public float oldY;
	public float centerX;
	public float centerY;
	
	public String activeOrganization = "";
	public String activeAuthor = "";
	public String activePaper = "";
	
	/**
	 * One-based index of the selected marker in points; 0 means none is selected, which is why
	 * lookups use activeInt - 1.
	 */
	public int activeInt = 0;
	/**
	 * One-based index of the marker picked by the latest click on a hovered marker.
	 */
	public int workingInt;
	public int zoomLevel;
	
	public int[] authorColor = new int[2];
	public int[] paperColor = new int[2];
	public int[] locationColor = new int[2];
	
	private float mapX;
	private float mapY;
	private float mapWidth;
	private float mapHeight;
	private float xMod;
	private float yMod;
	
	public int totalPapers = 0;
	
	/**
	 * Names already turned into markers by addYear; the data constructor does not add to it.
	 */
	public ArrayList<String> orgList = new ArrayList<String>();
	/**
	 * Distinct paper titles seen across all organizations; totalPapers counts the same additions.
	 */
	public ArrayList<String> paperList = new ArrayList<String>();
	
	public ArrayList<Point> points = new ArrayList<Point>();
	
	//UI CONSTRUCT
	public ConferenceNodes(PApplet parent, List<Element> organizationData,  
			int[] inputAuthorColor, int[] inputPaperColor, PFont titleFont) {
		this.parent = parent;
		this.font = titleFont;
		
		this.authorColor = inputAuthorColor;
		this.paperColor = inputPaperColor;
		// Only locationColor is filled here; the author and paper color arrays are the caller's
		// own array objects, held by reference.
		locationColor[0] = 255;
		locationColor[1] = 200;
		
		// Each organization contributes its unique paper names but becomes a marker only with a
		// non-empty name and latitude text longer than one character.
		for(int z = 0; z < organizationData.size(); z++){
			
			Element tempOrg = organizationData.get(z);
			
			List authorList; 
			List paperList;
			
			authorList = tempOrg.getChild("authors").getChildren("author");
			
			for(int b = 0; b <  authorList.size(); b++){
				
				paperList = ((Element) authorList.get(b)).getChild("papers").getChildren("name");
				
				for(int a = 0; a <  paperList.size(); a++){
				
					// Titles are deduplicated across all organizations and authors, so a paper
					// shared by several authors is counted once in totalPapers.
					if(!this.paperList.contains(((Element) paperList.get(a)).getText())){
						
						this.paperList.add(((Element) paperList.get(a)).getText());
						totalPapers++;
					}
					
				}
				
			}
			
			if(!tempOrg.getChild("name").getText().equals("") && tempOrg.getChild("lat").getText().length() > 1){
			
				float tempLat1 = Float.valueOf(tempOrg.getChild("lat").getText());
	
				// Miller cylindrical projection of the latitude: for 45 degrees, 0.4 times 0.785
				// rad gives 0.314, tan(0.785 + 0.314) is about 1.963, its log is 0.674, and times
				// 1.25 that is about 0.843; 0 degrees gives 0.
				tempLat1 = 1.25f * parent.log(parent.tan(parent.QUARTER_PI + (0.5f*0.8f * ((tempLat1 * parent.PI)/180))));
				
				points.add(new Point(parent, tempOrg.getChild("name").getText(),
						Integer.valueOf(tempOrg.getAttributeValue("total_authors")),
						Integer.valueOf(tempOrg.getAttributeValue("total_papers")),
						Float.valueOf(tempOrg.getChild("long").getText()), tempLat1,
						authorColor, paperColor, titleFont, authorList, textSize));
				
			}
			
		}
		
		this.dataExists = true;
		menu = new OrganizationBubble(this.parent, this.font, this.textSize, authorColor, paperColor, locationColor);
		
		// Only this constructor registers for mouse events; the other two never call
		// addMouseListener, so mouseClicked is not triggered for them.
		parent.addMouseListener(this);
		
	}
	
	//UI CONSTRUCT ALL-YEAR RANGE
	public ConferenceNodes(PApplet parent,  
			int[] inputAuthorColor, int[] inputPaperColor, PFont titleFont) {
		this.parent = parent;
		this.font = titleFont;
		
		this.authorColor = inputAuthorColor;
		this.paperColor = inputPaperColor;
		locationColor[0] = 255;
		locationColor[1] = 200;
		
		// Starts with no markers for addYear to fill, and dataExists is true even while points is
		// still empty.
		this.dataExists = true;
		menu = new OrganizationBubble(this.parent, this.font, this.textSize, authorColor, paperColor, locationColor);
	}
	
	//NO DATA CONSTRUCT
	public ConferenceNodes(PApplet parent, PFont errorFont) {
		// With dataExists false, menu stays null and the full draw overload only prints a
		// placeholder message.
		this.parent = parent;
		this.dataExists = false;
		this.errorFont = errorFont;
	}
	
	
	//ADD YEARS DATA TO CURRENT
	public void addYear(List<Element> organizationData){
		
		for(int r = 0; r < organizationData.size(); r++){
			
			Element tempOrg = organizationData.get(r);
			
			// Organizations without a name or usable latitude are skipped entirely, neither
			// updating a marker nor entering orgList.
			if(!tempOrg.getChild("name").getText().equals("") && tempOrg.getChild("lat").getText().length() > 1){
				
				// A name already seen adds this year's author and paper totals to every marker
				// whose name matches ignoring case, while orgList itself compares exactly.
				if(orgList.contains(tempOrg.getChild("name").getText())){
					
					for(int z = 0; z < points.size(); z++){
						
						if(points.get(z).name.equalsIgnoreCase(tempOrg.getChild("name").getText())){
							points.get(z).addAuthors(Integer.valueOf(tempOrg.getAttributeValue("total_authors")), Integer.valueOf(tempOrg.getAttributeValue("total_papers")));
						}
						
					}
					
				} else {
				
				float tempLat1 = Float.valueOf(tempOrg.getChild("lat").getText());
	
				tempLat1 = 1.25f * parent.log(parent.tan(parent.QUARTER_PI + (0.5f*0.8f * ((tempLat1 * parent.PI)/180))));
				
				points.add(new Point(parent, tempOrg.getChild("name").getText(),
						Integer.valueOf(tempOrg.getAttributeValue("total_authors")),
						Integer.valueOf(tempOrg.getAttributeValue("total_papers")),
						Float.valueOf(tempOrg.getChild("long").getText()), tempLat1,
						authorColor, paperColor, font, textSize));
				
				// Recording the name makes a later year with the same organization add to this
				// marker instead of creating a second one.
				orgList.add(tempOrg.getChild("name").getText());
				}
				
			}
		}
		
	}
	
	//SET SELECTED ORGANIZATION
	public void setActive(String selectedOrganization, float inputX, float inputY, float inputWidth, float inputHeight, float inputXMod, float inputYMod){
		
		mapX = inputX;
		mapY = inputY;
		mapWidth = inputWidth;
		mapHeight = inputHeight;
		xMod = inputXMod;
		yMod = inputYMod;
		
		// Reset first so an unknown name leaves nothing selected; if several markers share the
		// name, the last one wins.
		activeInt = 0;
		
		for(int z = 0; z < points.size(); z++){
			
			if(points.get(z).name.equals(selectedOrganization)){
				
				// Needs the map geometry stored just above, since calculateLocation reads those
				// fields.
				calculateLocation(z);
				
				activeInt = z + 1;
				
				activeOrganization = points.get(z).name;
				
				oldX = points.get(z).currX;
				oldY = points.get(z).currY;
				
			}
			
		}
		
	}
	
	//MAIN DRAW FUNCTION
	public void draw(boolean activeSearchHover, boolean activeSearch, boolean activeTimelineHover, boolean activeUiHover, float inputX, float inputY, float inputWidth, float inputHeight, float inputXMod, float inputYMod, int newZoomLevel, float inputSize, ArrayList<String> activeAuthorLinks, String selectedAuthor, String selectedPaper, String category) {

		searchHover = activeSearchHover;
		searchActive = activeSearch;
		timelineHover = activeTimelineHover;
		uiHover = activeUiHover;
		zoomLevel = newZoomLevel;
		activeAuthor = selectedAuthor;
		activePaper = selectedPaper;
		
		if(dataExists){
			
			nodeSize = inputSize;
			
			// With nothing selected every marker is drawn; the i != activeInt - 1 test compares
			// against -1 here and never skips one.
			if(activeInt == 0){
				
				for(int i = 0; i < points.size(); i++){
						
					if(i != activeInt - 1){
	
						points.get(i).auraDot(inputX, inputY, inputWidth, inputHeight, inputXMod, inputYMod, newZoomLevel, nodeSize, activeAuthorLinks, category);
						
						if(points.get(i).hover && !hoverInts.contains(i)){
							
							hoverInts.add(i);
	
						}
						
					}
					
					
				}
				
				// The hover menu appears only when zoomed in past level 1.
				if(zoomLevel > 1){
				
					if(hoverInts.size() > 0){
						
						menu.draw(hoverInts, points, nodeSize);
						
						// The hovered list survives only while the cursor is on the menu and no
						// click has happened since; otherwise it is emptied so stale hovers do not
						// linger.
						if(menu.hover() && !hoverReset){
							
							
						} else {
							hoverInts.clear();
							menu.hoverInt = 0;
							hoverReset = false;
							
						}
						
					}
				}
				
			} else {
				
				// With a marker selected, only that one is drawn and all hover state is dropped.
				points.get(activeInt - 1).auraDot(inputX, inputY, inputWidth, inputHeight, inputXMod, inputYMod, newZoomLevel, nodeSize, activeAuthorLinks, category);
			
				hoverInts.clear();
				menu.hoverInt = 0;
				
			}
			
		} else {
			parent.fill(255);
			parent.textFont(errorFont, 15);
			parent.textAlign(parent.CENTER, parent.CENTER);
			parent.text("Data Forthcoming", parent.width/2, parent.height - 30);
		}
		
	}
	
	//DRAW WITHOUT AUTHORS (TIMELINE)
	public void draw(boolean activeSearchHover, boolean activeSearch, boolean activeUiHover, float inputX, float inputY, float inputWidth, float inputHeight, float inputXMod, float inputYMod, int newZoomLevel, float inputSize, ArrayList<String> activeAuthorLinks, String selectedAuthor, String selectedPaper, String category) {
		
		searchHover = activeSearchHover;
		searchActive = activeSearch;
		uiHover = activeUiHover;
		zoomLevel = newZoomLevel;
		activeAuthor = selectedAuthor;
		activePaper = selectedPaper;
		
		nodeSize = inputSize;
			
		// Unlike the other overload this one does not check dataExists, and it skips the selected
		// marker rather than drawing only it.
		for(int i = 0; i < points.size(); i++){
					
			if(i != activeInt - 1){

				points.get(i).auraDot(inputX, inputY, inputWidth, inputHeight, inputXMod, inputYMod, newZoomLevel, nodeSize, category);
				
				if(points.get(i).hover && !hoverInts.contains(i)){
					
					hoverInts.add(i);
	
				}
				
			}
					
		}
		
		if(zoomLevel > 1){
		
			if(hoverInts.size() > 0){
				
				menu.draw(hoverInts, points, nodeSize);
				
				if(menu.hover() && !hoverReset){
					
				} else {
					hoverInts.clear();
					menu.hoverInt = 0;
					hoverReset = false;
				}
				
			}
		}
		
		
	}
	
	//POINT ON MAP CALCULATOR
	public void calculateLocation(int i){
		
		// Center of the map rectangle shifted by the pan offsets xMod and yMod.
		float workingX = mapX + mapWidth/2 + xMod;
		float workingY = mapY + mapHeight/2 + yMod;
		
		// Longitude 0 to 180 maps linearly onto half the map width, so with mapWidth 800 a
		// longitude of 90 lands 200 pixels right of center and -90 lands 200 pixels left.
		points.get(i).currX = workingX + parent.map(points.get(i).nodeX, 0, 180, 0, mapWidth/2);
		// Subtracted because screen y grows downward, so positive projected latitudes move the
		// marker up.
		points.get(i).currY = workingY - parent.map(points.get(i).nodeY, 0, points.get(i).latDeg, 0, mapHeight/2);
		
	}
			
	public void mouseClicked(MouseEvent e) {
		// Clicks count only when zoomed in and the pointer is not busy with search, panning, the
		// timeline or other UI.
		if(!this.searchActive && !this.pan && this.zoomLevel > 1 && !this.timelineHover && !this.uiHover){
			if(hoverInts.size() > 0){
				
				workingInt = 0;
					
					// menu.hoverInt is a one-based position in hoverInts chosen in the bubble
					// menu; without one the first hovered marker is taken, and adding 1 makes
					// workingInt one-based.
					if(menu.hoverInt > 0) {
						workingInt = hoverInts.get(menu.hoverInt - 1) + 1;
					} else {
						workingInt = hoverInts.get(0) + 1;
					}
					
					// The name is taken only while that marker's orbit is rotating and not
					// mid-animation.
					if(points.get(workingInt - 1).orbital.rotate && !points.get(workingInt - 1).orbital.active){
					activeOrganization = points.get(workingInt - 1).name;
					}
					
					for(int t = 0; t < points.size(); t++){
						
						// Every other open orbit is flagged active, which makes Orbital.draw
						// animate it closed over the next frames.
						if(points.get(t).orbital.orbitOpen){
							
							if(t != workingInt - 1){
								
								points.get(t).orbital.active = true;
								
							}
						}
					}
					
			
			} else  {
				
				// A click on empty map, with a marker selected, no author hovered in its orbit and
				// no author or paper chosen, raises searchReset.
				if(activeInt != 0 && !searchHover && points.get(activeInt - 1).orbital.hoverAuthor.length() == 0){
					
					if(activeAuthor.length() == 0 && activePaper.length() == 0){
						searchReset = true;
					}
					
				
				}
				
			}
			
			// Set even when nothing was hovered, so the next frame's hover handling starts fresh.
			hoverReset = true;
			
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
