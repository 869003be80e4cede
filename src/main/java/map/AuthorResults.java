/*
 * Fetches one author's publication record as XML, keyed by the given name, and turns it into
 * per-year tables of papers, co-authors and locations, plus one Point per location per year. The
 * map side reads years, authorsByYear, locationsByYear, points and authorInt, and sets displayYear
 * indirectly through the timeline year passed to draw. Each frame, draw must run before drawLines,
 * because draw rebuilds inferredAuthor, which drawLines uses to pick the collaborators to link.
 * Mouse clicks promote the author or paper hovered during the last draw into activeAuthor or
 * activePaper.
 */
package map;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import main.LoadXML;

import org.jdom.Element;

import processing.core.PApplet;
import processing.core.PFont;

public class AuthorResults implements MouseListener {

	private PApplet parent;
	private PFont condensedFont;
	private int[] authorColor = new int[2], paperColor = new int[2];
	
	/**
	 * X positions of the two columns: index 0 is the collaborators list and index 1 is the papers
	 * list.
	 */
	private float[] listX = new float[2];
	/**
	 * listMax is the lowest y reached by the lists in the last draw, and it sizes the backing
	 * panel on the next call.
	 */
	private float listY, titleHeight, textHeight, columnWidth, listMax, titleX, titleY;
	
	private String authorName, authorLocation;
	
	/**
	 * yOffset counts drawn paper lines, so wrapped titles push later papers down; authorInt is the
	 * index of the searched author's location among the first year's points.
	 */
	public int yOffset, authorInt;
	
	public float oldX, oldY;
	private ArrayList<String> paperTitle = new ArrayList<String>(), papers = new ArrayList<String>(), authors = new ArrayList<String>();
	public ArrayList<String> inferredAuthor = new ArrayList<String>(), years = new ArrayList<String>();
	/**
	 * One entry per author across every year, [name, location, lat, long, title, further
	 * titles...], used to merge an author's titles over all years.
	 */
	private ArrayList<ArrayList<String>> authorData = new ArrayList<ArrayList<String>>();
	
	/**
	 * Indexed by year position, then row; row 0 of each year is a one-item list holding the year,
	 * and every other row is [title, author names...].
	 */
	private ArrayList<ArrayList<ArrayList<String>>> papersByYear = new ArrayList<ArrayList<ArrayList<String>>>();
	/**
	 * authorsByYear rows are [name, location, lat, long, titles...]; locationsByYear rows are
	 * [location, lat, long, names...]; both start with the year row.
	 */
	public ArrayList<ArrayList<ArrayList<String>>> authorsByYear = new ArrayList<ArrayList<ArrayList<String>>>(), locationsByYear = new ArrayList<ArrayList<ArrayList<String>>>();
	
	public int displayYear;
	
	public boolean pan = false;
	
	private Element root;
	private LoadXML loadXML = new LoadXML();
	/**
	 * One list of Points per year, in the same order as that year's location rows minus the year
	 * row.
	 */
	public ArrayList<ArrayList<Point>> points = new ArrayList<ArrayList<Point>>();
	
	/**
	 * hover values come from the last draw; active values are set by a click.
	 */
	public String hoverPaper = "", hoverAuthor = "", activeAuthor = "", activePaper = "";
	
	public AuthorResults(){

	}
	
	public AuthorResults(PApplet p, PFont condensed, int[] authorC, int[] paperC, String name){
		parent = p;
		
		condensedFont = condensed;
		authorColor = authorC;
		paperColor = paperC;
		
		authorName = name;
		root = loadXML.url("http://papertrail.example/return/search/author/?name=", authorName);
		List<Element> authorList = root.getChildren();
		
		
		ArrayList<ArrayList<String>> tempPapers = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> tempAuthors = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < authorList.size(); i++){
			
			// for the individual author query, information is organized by year, then by paper, then by author
			tempPapers = new ArrayList<ArrayList<String>>();
			tempAuthors = new ArrayList<ArrayList<String>>();
			
			ArrayList<String> year = new ArrayList<String>();
			year.add(authorList.get(i).getAttributeValue("year"));
			years.add(authorList.get(i).getAttributeValue("year"));
			
			tempPapers.add(year);
			tempAuthors.add(year);
			// The loop count comes from the total_papers attribute, so the papers element needs at
			// least that many paper children.
			for (int z = 0; z < Integer.parseInt(authorList.get(i).getAttributeValue("total_papers").trim()); z++){
				Element paperElement = (Element)authorList.get(i).getChild("papers").getChildren("paper").get(z);
				papers = new ArrayList<String>();
				
				papers.add(paperElement.getChildText("title"));
				
				for (int a = 0; a < paperElement.getChild("authors").getChildren("author").size(); a++){
					Element authorElement = (Element)paperElement.getChild("authors").getChildren("author").get(a);
					
					papers.add(authorElement.getChildText("name"));
					
					int dataPos = -1;
					int authorPos = -1;
					
					// Finds the last authorData row containing this name; a name equal to some
					// location or title string also matches, because contains checks every item in
					// the row.
					for (int i2 = 0; i2 < authorData.size(); i2++){
						if (authorData.get(i2).contains(authorElement.getChildText("name"))){
							dataPos = i2;
						}
					}
					
					for (int i3 = 0; i3 < tempAuthors.size(); i3++){
						if (tempAuthors.get(i3).contains(authorElement.getChildText("name"))){
							authorPos = i3;
						}
					}
					
					authors = new ArrayList<String>();
					authors.add(authorElement.getChildText("name"));
					authors.add(authorElement.getChildText("location"));
					
					if (authorName.equals(authorElement.getChildText("name"))){
						authorLocation = authorElement.getChildText("location");
					}
					
					authors.add(authorElement.getChildText("lat"));
					authors.add(authorElement.getChildText("long"));
					authors.add(paperElement.getChildText("title"));
					
					// An author new to both tables gets the same list object in each, so titles
					// later appended through authorData also appear in that year's row.
					if (authorPos == -1){
						tempAuthors.add(authors);
					}
					
					if (dataPos == -1){
						authorData.add(authors);
					} else {
						authorData.get(dataPos).add(paperElement.getChildText("title"));
					}
				}
				tempPapers.add(papers);
			}
			
			papersByYear.add(tempPapers);
			authorsByYear.add(tempAuthors);
			
			// this is organized by author/locations of the selected author
			ArrayList<ArrayList<String>> tempLocations = new ArrayList<ArrayList<String>>();
			tempLocations.add(year);
			// Starts at 1 to skip the year row, and groups this year's authors by location string.
			// For example, X and Y at L1 and Z at L2 give
			// [[year],[L1,lat,long,X,Y],[L2,lat,long,Z]].
			for (int i2 = 1; i2 < tempAuthors.size(); i2++){
				ArrayList<String> tempOrganization = new ArrayList<String>();
				int locationPos = -1;
				for (int i3 = 0; i3 < tempLocations.size(); i3++){
					if (tempLocations.get(i3).contains(tempAuthors.get(i2).get(1))){
						locationPos = i3;
					}
				}
				
				if (locationPos == -1){
					tempOrganization.add(tempAuthors.get(i2).get(1));
					tempOrganization.add(tempAuthors.get(i2).get(2));
					tempOrganization.add(tempAuthors.get(i2).get(3));
					tempOrganization.add(tempAuthors.get(i2).get(0));
					tempLocations.add(tempOrganization);
				} else {
					tempLocations.get(locationPos).add(tempAuthors.get(i2).get(0));				
				}
			}
			
			locationsByYear.add(tempLocations);

			// a point is created for each location of the year
			ArrayList<Point> point = new ArrayList<Point>();
			for (int z = 1; z < tempLocations.size(); z++){
				// Only the first year sets authorInt; z-1 converts from a location row to a point
				// index, because the points skip the year row.
				if (i == 0 && tempLocations.get(z).get(0).equals(authorLocation)){
					authorInt = z-1;
				}
				point.add(new Point(parent, authorColor, paperColor, condensedFont, tempLocations.get(z), authorName));
			}
			points.add(point);
		}
			
		// Clicks on the sketch are delivered to mouseClicked below for as long as this object is
		// registered.
		parent.addMouseListener(this);
	}
	
	public void draw(String timelineYear, int totalYears, String nodeAuthor, float baseHeight){
		
		// the title has a specific X/Y position
		listX[0] = parent.width - parent.width/2.5f;
		// The right 40% of the width is split into two columns, for example at width 1000 the
		// lists start at x 600 and x 800.
		listX[1] = parent.width - parent.width/2.5f/2;
		
		// Used as a character count for wrapping, not as pixels, so width 1300 allows about 40
		// characters per line.
		columnWidth = parent.width/2.5f/2/6.5f;
		listY = baseHeight*5;
		titleHeight = baseHeight;		
		textHeight = baseHeight*0.95f;
		
		titleX = parent.width - parent.width/2.5f;
		titleY = baseHeight;
		
		// the result list needs to know what year it is currently viewing, in case the search panel is on a different year than the timeline
		displayYear = 0;
		// If the timeline year is not among this author's years, index 0 is shown.
		for (int y = 0; y < years.size(); y++){
			if (years.get(y).equals(timelineYear)){
				displayYear = y;
			}
		}
		
		// a semi-transparent panel behind the lists
		parent.fill(0, 150f);
		// The height uses listMax from the previous call, because this frame's lists are drawn
		// afterwards.
		parent.rect(listX[0] - titleHeight*2, 0, parent.width - listX[0] + titleHeight*2, listMax + titleHeight);
		
		// a white line separates the title from the lists
		parent.stroke(255);
		parent.strokeWeight(2);
		parent.line(listX[0] - titleHeight*2, titleHeight*2 + titleHeight*2*0.75f, listX[0] - 1, titleHeight*2 + titleHeight*2*0.75f);
		parent.noStroke();
				
		// the collaborators header is only shown when there are other authors
		parent.textAlign(PApplet.LEFT, PApplet.CENTER);
		parent.textFont(condensedFont, titleHeight);
		parent.fill(255);
		
		// More than two rows means the year row, the searched author and at least one other
		// author.
		if (authorsByYear.get(displayYear).size()>2){
			parent.text("AUTHORS COLLABORATED WITH", listX[0], listY);
		}
		
		parent.text("PAPERS WORKED ON", listX[1], listY);
		
		hoverAuthor = "";
		int aOffset = 0;
		
		inferredAuthor.clear();
		
		// this is the index of the hovered paper in the conference year being viewed
		int paperInt = 0;
		// Uses hoverPaper from the previous frame's paper loop, because it is cleared further down
		// before the papers are redrawn; if nothing matches, index 0 (the year row) is used.
		for (int i = 1; i < papersByYear.get(displayYear).size(); i++){
			if (papersByYear.get(displayYear).get(i).contains(hoverPaper)){
				paperInt = i;
			}
		}
		
		// authors that are hovered, selected on the map or work on the hovered paper are appended
		// to inferredAuthor, which the orbitals use to pick the active authors
		
		// information is sorted alphabetically for the list of authors
		ArrayList<String> sorting = new ArrayList<String>();
		for (int i = 1; i < authorsByYear.get(displayYear).size(); i++){
			sorting.add(authorsByYear.get(displayYear).get(i).get(0));
		}
		Collections.sort(sorting);
		
		// for each collaborator, the highlight color is used when it is hovered, selected on the map
		// or works on the hovered paper, in which case its position in the paper's author list is shown;
		// the searched author itself is shown in the title bar instead of the list
		
		for (int i = 1; i <= sorting.size(); i++){
			// Maps the sorted name back to its row in authorsByYear to read its location and
			// titles.
			int authorPos = 0;
			
			for (int i2 = 1; i2 < authorsByYear.get(displayYear).size(); i2++){
				if (authorsByYear.get(displayYear).get(i2).contains(sorting.get(i-1))){
					authorPos = i2;
				}
			}
			
			if (!authorName.equals(sorting.get(i-1))){
				int tempColor = 0;

				// The row y is shifted up by aOffset once the searched author has been passed, so
				// no gap is left where that name would have been.
				if (hover(listX[0], listY*(1.08f) + textHeight*1.3f*(i-aOffset), parent.textWidth(sorting.get(i-1)),textHeight) || nodeAuthor.equals(sorting.get(i-1))){
					tempColor = 0;
					inferredAuthor.add(sorting.get(i-1));
					hoverAuthor = sorting.get(i-1);
				} else {
					if (authorsByYear.get(displayYear).get(authorPos).contains(hoverPaper)){
						tempColor = 0;
						inferredAuthor.add(sorting.get(i-1));
						parent.noStroke();
						parent.fill(authorColor[0], 255);
						parent.ellipse(listX[0] - titleHeight, listY*(1.08f) + textHeight*1.3f*(i-aOffset), textHeight, textHeight);
						parent.fill(255);
						parent.textFont(condensedFont, textHeight*0.9f);
						parent.textAlign(PApplet.CENTER, PApplet.CENTER);
						
						// The number is the author's position in the paper's row; since the title
						// is at 0, for [T, X, Y] author Y shows 2.
						parent.text(papersByYear.get(displayYear).get(paperInt).indexOf(sorting.get(i-1)), listX[0] - titleHeight*0.95f, listY*(1.08f) + textHeight*1.3f*(i-aOffset));
					} else {
						tempColor = 1;
					}
				}
				
				parent.fill(authorColor[tempColor]);
				parent.textFont(condensedFont, textHeight);
				parent.textAlign(PApplet.LEFT, PApplet.CENTER);
				
				parent.text(sorting.get(i-1), listX[0], listY*(1.08f) + textHeight*1.3f*(i-aOffset));
				// Records the top of the next row as the current bottom of the list.
				listMax = listY*(1.08f) + textHeight*1.3f*(i+1-aOffset);
				
			} else {
				parent.strokeWeight(4);
				parent.stroke(200,0,0,255);
				parent.fill(200,0,0,0);
				parent.ellipse(listX[0] - titleHeight, titleHeight*2, titleHeight, titleHeight);
				parent.noStroke();
				parent.fill(authorColor[0], 255);
				parent.ellipse(listX[0] - titleHeight, titleHeight*2, titleHeight, titleHeight);
				if (hoverPaper != ""){
					parent.fill(255);
					parent.textAlign(PApplet.CENTER, PApplet.CENTER);
					parent.textFont(condensedFont, textHeight);
					
					parent.text(papersByYear.get(displayYear).get(paperInt).indexOf(sorting.get(i-1)), listX[0] - titleHeight*0.95f, titleHeight*2);
				}
				parent.fill(255);
				parent.textAlign(PApplet.LEFT, PApplet.CENTER);
				parent.textFont(condensedFont, baseHeight*1.5f);
				// The location text is placed after the width the name takes at 1.5 times
				// baseHeight.
				float nameWidth = parent.textWidth(authorsByYear.get(displayYear).get(authorPos).get(0));
				parent.textFont(condensedFont, textHeight);
				parent.text(" @ " + authorsByYear.get(displayYear).get(authorPos).get(1), titleX + nameWidth, (titleY + (baseHeight*1.5f-textHeight)*2.3f));
				aOffset = 1;
				
				// the searched author's location is shown in the title bar
			}
		}
		
		
		// Cleared here so that only a paper hovered in the loop below stays set for the next
		// frame.
		hoverPaper = "";
		
		yOffset = 1;
		for (int i = 1; i < papersByYear.get(displayYear).size(); i++){
			paperTitle = new ArrayList<String>();
			
			String paperTitleString;
			int paperLength = 1;
			
			// long titles are wrapped at the last space that fits in the column
			if (papersByYear.get(displayYear).get(i).get(0).length() > (int)columnWidth){
				paperTitleString = papersByYear.get(displayYear).get(i).get(0);
				
				while (paperTitleString.length() > columnWidth){
					int maxLength = (int) columnWidth;
					int count = paperTitleString.lastIndexOf(" ", maxLength);
					int rest = count+1;
					if (count < 0){
						count = rest = maxLength; // a word longer than the column is broken at its end
					}
					paperTitle.add(paperTitleString.substring(0, count));
					paperTitleString = paperTitleString.substring(rest, paperTitleString.length());
					paperLength++;
				}
				paperTitle.add(paperTitleString.substring(0, paperTitleString.length()));
			} else {
				paperTitle.add(papersByYear.get(displayYear).get(i).get(0));
			}
			
			// the same structure above applies here
			
			int tempColor = 0;
			// The hit box is centred on the wrapped block and is paperLength lines tall; its width
			// is measured on the unwrapped title.
			if (hover(listX[1], listY*(1.08f) + textHeight*1.3f*yOffset + ((paperLength-1)*textHeight/2f), parent.textWidth(papersByYear.get(displayYear).get(i).get(0)),textHeight*paperLength)){
				tempColor = 0;
				hoverPaper = papersByYear.get(displayYear).get(i).get(0);
			} else {
				// hoverAuthor was set earlier in this same draw, so hovering a collaborator lights
				// that author's papers in the same frame.
				if (papersByYear.get(displayYear).get(i).contains(hoverAuthor) || nodeAuthor.equals(papersByYear.get(displayYear).get(i).get(0))){
					tempColor = 0;
				} else {
					tempColor = 1;
				}
			}
			
			parent.fill(paperColor[tempColor]);
			
			for (int p = 0; p < paperTitle.size(); p++){
				parent.textFont(condensedFont, textHeight);
				// paperLength/2 is integer division, so the lines of a wrapped title are nudged by
				// quarter-line steps around the middle line.
				parent.text(paperTitle.get(p), listX[1], listY*(1.08f) + textHeight*1.3f*(yOffset) + (((paperLength/2) - p)*textHeight*0.25f));
				yOffset++;
				
				if (listY*(1.08f) + textHeight*1.3f*(yOffset) + (((paperLength/2) - p)*textHeight*0.25f) > listMax){
					listMax = listY*(1.08f) + textHeight*1.3f*(yOffset) + (((paperLength/2) - p)*textHeight*0.25f);
				}
			}
		}
	}
	
	// lines are drawn from the searched author's orbital to the orbitals of the highlighted collaborators
	public void drawLines(){
		float originX = 0, originY = 0, nodeX = 0;
		boolean calculated = false;
		
		// The searched author's Point is found by scanning each orbital's author rows; its currX
		// later tells that Point apart from the others.
		for (int p = 0; p < points.get(displayYear).size(); p++){
			for (int i2 = 0; i2 < points.get(displayYear).get(p).orbital.authors.size(); i2++){
				if (points.get(displayYear).get(p).orbital.authors.get(i2).get(0).equals(authorName)){
					originX = points.get(displayYear).get(p).orbital.mainX;
					originY = points.get(displayYear).get(p).orbital.mainY;
					nodeX = points.get(displayYear).get(p).currX;
					calculated = true;
				}
			}
		}
		
		// Nothing is drawn until the origin orbital has a position other than zero on both axes.
		if (calculated && originX != 0 && originY != 0){
			parent.stroke(255, 150f);
			parent.strokeWeight(2);
			
			for (int p = 0; p < points.get(displayYear).size(); p++){
				// A Point is linked when the first author in its orbital is one that draw marked
				// as inferred.
				if (points.get(displayYear).get(p).currX != nodeX && inferredAuthor.contains(points.get(displayYear).get(p).orbital.authors.get(0).get(0))){
					parent.line(points.get(displayYear).get(p).orbital.mainX, points.get(displayYear).get(p).orbital.mainY, originX, originY);
				}
			}	
			parent.noStroke();
		}		
	}
	
	public boolean hover(float x, float y, float w, float h){
		// Text is centre-aligned vertically, so the box runs from 0.4h above y to 0.6h below it;
		// with h = 20 that is y-8 to y+12.
		boolean selected = (parent.mouseX >= x && parent.mouseX <= x + w && parent.mouseY >= y - h*0.4f && parent.mouseY <= y + h*0.6f)? true : false;
		return selected;
	}

	public void mouseClicked(MouseEvent arg0) {
			// A click away from any name clears activeAuthor, and the same applies to papers
			// below.
			if (hoverAuthor.length()>0){
				activeAuthor = hoverAuthor;
				hoverAuthor = "";
			} else {
				activeAuthor = "";
			}
			
			if (hoverPaper.length()>0){
				activePaper = hoverPaper;
				hoverPaper = "";
			} else {
				activePaper = "";
			}
	}
	
	/**
	 * Required by MouseListener; only clicks are handled.
	 */
	public void mouseEntered(MouseEvent arg0) {}
	public void mouseExited(MouseEvent arg0) {}
	public void mousePressed(MouseEvent arg0) {}
	public void mouseReleased(MouseEvent arg0) {}
}
