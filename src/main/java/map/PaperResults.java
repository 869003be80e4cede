/*
 * Loads one paper by title from a remote XML search, keeps its year, abstract and author list, and
 * groups the authors by organization into one map Point per organization. draw then renders a
 * numbered author column and an abstract wrapped to the column width. The abstract is cut off with
 * "..." when it would pass three quarters of the sketch height. drawLines joins a given point to
 * each organization point's orbital position. Hover and click handling follows the same pattern as
 * the organization list: hover strings are recomputed on each draw and copied into the active
 * strings on a click.
 */
package map;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import main.LoadXML;

import org.jdom.Element;

import processing.core.PApplet;
import processing.core.PFont;

public class PaperResults implements MouseListener{
	
	private PApplet parent;
	private PFont condensedFont;
	private int[] authorColor = new int[2];
	private int[] paperColor = new int[2];
	private float[] listX = new float[2];
	private float listY;
	private float titleHeight;
	private float textHeight;
	private float columnWidth;
	private float listMax;
	
	/**
	 * The year and the abstract are filled in by the constructor from the loaded XML.
	 */
	public String paperName;
	public String year;
	public String summary;
	public float oldX;
	public float oldY;
	
	private ArrayList<String> summaryBreaks = new ArrayList<String>();
	private ArrayList<String> authors = new ArrayList<String>();
	public ArrayList<String> inferredAuthor = new ArrayList<String>();
	public ArrayList<String> years = new ArrayList<String>();
	/**
	 * One entry per organization, laid out as [organization, lat, long, first author name, further
	 * author names...]; this is the list layout given to each Point.
	 */
	private ArrayList<ArrayList<String>> locations = new ArrayList<ArrayList<String>>();
	public int displayYear;
	public boolean pan=false;
	
	private Element root;
	private LoadXML loadXML = new LoadXML();
	public ArrayList<Point> points = new ArrayList<Point>();
	
	public String hoverPaper = "";
	public String hoverAuthor = "";
	public String activeAuthor = "";
	public String activePaper = "";
	
	/**
	 * Leaves every field at its default: there is no parent, no data and no listener, so draw
	 * cannot run on an instance made this way.
	 */
	public PaperResults(){}
	
	//constructor
	public PaperResults(PApplet parent, PFont condensedFont, int[] authorColor, int[] paperColor, String paperName ){
		
		//populate variables
		this.parent = parent;
		this.condensedFont = condensedFont;
		this.authorColor = authorColor;
		this.paperColor = paperColor;
		this.paperName = paperName;
		
		//load paper data from the search service
		root = loadXML.url("http://paper-search.example/return/search/paper/?title=", paperName);
		// Positional layout read from the XML: child 1 holds the abstract text, and author
		// elements start at child 4, one for each unit of the total_authors attribute.
		List<Element> paperData = root.getChildren();
		year = root.getAttributeValue("year");
		summary = paperData.get(1).getText();
		locations = new ArrayList<ArrayList<String>>();
		
		//add authors to list
		for (int z=0;z< Integer.parseInt(root.getAttributeValue("total_authors").trim());z++){
			Element authorData = paperData.get(4+z);
			ArrayList<String> orgData = new ArrayList<String>();
  			int temp = -1;
    	  	// Searches each whole location entry, names included, for the organization string; if
    	  	// several entries match, the last one wins.
    	  	for (int j = 0; j< locations.size();j++){
    	  		if(locations.get(j).contains(authorData.getChildText("organization"))){
    	  			temp = j;
    	  		}
    	  	}
  			authors.add(authorData.getChildText("name"));
  			if (temp==-1){
  				orgData.add(authorData.getChildText("organization"));
  				orgData.add(authorData.getChildText("lat"));
  				orgData.add(authorData.getChildText("long"));
  				orgData.add(authorData.getChildText("name"));
  				locations.add(orgData);
  			}else{
  				locations.get(temp).add(authorData.getChildText("name"));
  			}
		}
		
		//add author origins to points list
		for (int z=0;z<locations.size();z++){
			// One Point per distinct organization, not per author.
			points.add(new Point(parent,authorColor, paperColor, condensedFont, locations.get(z),paperName));
		}
		
		//add mouse listener
		parent.addMouseListener(this);

	}
	
	public void draw(String nodeAuthor , float titleHeight){
		
		listX[0] = parent.width - (parent.width/2.5f);
		listX[1] = parent.width - ((parent.width/2.5f)/2);
		// Character width of the abstract column, at 6 pixels per glyph.
		columnWidth = (parent.width/2.5f)/2/6;
		listY = titleHeight*5;
		this.titleHeight = titleHeight;
		textHeight = titleHeight*0.95f;
		
		//draw background
		parent.fill(0,150);
		// Uses listMax from the previous draw, because this frame recomputes it further down.
		parent.rect(listX[0]-(titleHeight*2), 0, parent.width-listX[0]+(titleHeight*2), listMax+titleHeight);
		
		parent.stroke(255);
		parent.strokeWeight(2f);
		// Short divider to the left of the author column, level with the title row.
		parent.line(listX[0]-(titleHeight*2), titleHeight*2+(titleHeight*2)*0.75f, listX[0]-1, titleHeight*2+(titleHeight*2)*0.75f);
		parent.noStroke();
		
		//draw title text
		parent.textAlign(PApplet.LEFT, PApplet.CENTER);
		parent.textFont(condensedFont, titleHeight);
		parent.fill(255);
		parent.text("AUTHORS", listX[0], listY);
		
		//draw authors
		hoverAuthor = "";
		inferredAuthor.clear();
		for(int i =0; i<authors.size();i++){
			int colorInt;
			if(hover(listX[0], listY*1.08f+textHeight*1.3f*(i+1), parent.textWidth(authors.get(i)), textHeight) || nodeAuthor.equals(authors.get(i))){
				colorInt = 0;
				inferredAuthor.add(authors.get(i));
				hoverAuthor = authors.get(i);
			}
			else{
				colorInt = 1;
			}
			parent.textAlign(PApplet.LEFT, PApplet.CENTER);
			parent.textFont(condensedFont,textHeight);
			parent.fill(authorColor[colorInt]);
			parent.text(authors.get(i), listX[0], listY*1.08f+textHeight*1.3f*(i+1));
			
			parent.noStroke();
			parent.fill(authorColor[0],255);
			// A filled circle left of each name carries its 1-based number, which matches the
			// order of the author list.
			parent.ellipse(listX[0]-titleHeight, listY*1.08f+textHeight*1.3f*(i+1), textHeight, textHeight);
			parent.fill(255);
			parent.textFont(condensedFont, textHeight*0.9f);
			parent.textAlign(PApplet.CENTER, PApplet.CENTER);
			parent.text(i+1, listX[0]-titleHeight*0.95f, listY*1.08f+textHeight*1.3f*(i+1));
			listMax = listY*1.08f+textHeight*1.3f*(i+1);
		}
		
		//draw summary
		if(!summary.equals("")){
		parent.textAlign(PApplet.LEFT, PApplet.CENTER);
		parent.textFont(condensedFont, titleHeight);
		parent.fill(255);
		parent.text("ABSTRACT", listX[1], listY);
		parent.textFont(condensedFont, textHeight);
		summaryBreaks = new ArrayList<String>();
		int lines = 1;
		if(summary.length() > (int)columnWidth){
			String paperString = summary;
			while(paperString.length() > columnWidth){
				int temp = paperString.lastIndexOf(" ", (int)columnWidth);
				int rest = temp+1;
				if(temp < 0){
					temp = rest = (int)columnWidth; // a word longer than the column is broken at its end
				}
				summaryBreaks.add(paperString.substring(0, temp));
				paperString = paperString.substring(rest, paperString.length());
				lines++;
			}
			summaryBreaks.add(paperString.substring(0, paperString.length()));
		}else{
			summaryBreaks.add(summary);
		}
		
		int colorInt = 0;
		parent.fill(paperColor[colorInt]);
		int lineMax;
		
		// Wrapped lines are 1.3 textHeight apart less a quarter textHeight. For example, with
		// titleHeight 20 and height 800: listY is 100 and textHeight is 19, so the 600-pixel cap
		// allows (600-108)/(27.17-4.75) which truncates to 21 lines.
		if((listY*1.08f+textHeight*1.3f*(summaryBreaks.size())-((summaryBreaks.size()-1)*(textHeight*0.25f)))>parent.height*0.75f){
			lineMax = (int)((parent.height*0.75f-listY*1.08f)/((textHeight*1.3f*(1.1f)-(textHeight*0.25f))));
		}else{
			lineMax = summaryBreaks.size();
		}
		
		// The last line shown gets "..." so that a truncated abstract reads as cut off.
		if(summaryBreaks.size()>lineMax){
			summaryBreaks.set(lineMax-1, summaryBreaks.get(lineMax-1)+"...");
		}
		
		for(int l = 0; l<lineMax;l++){
			parent.text(summaryBreaks.get(l), listX[1], listY*1.08f+textHeight*1.3f*(l+1)-(l)*(textHeight*0.25f));
			if(listY*1.08f+textHeight*1.3f*(l+1)-(l)*(textHeight*0.25f)>listMax){listMax=listY*1.08f+textHeight*1.3f*(l+1)-(l+1*(textHeight*0.25f));}
		}
		}
		
	}
	
	/**
	 * Lines are skipped while the given point's current position has a zero coordinate, which its
	 * position reads as before it is placed.
	 */
	public void drawLines(Point point){
		
		float originX = point.currX;
		float originY = point.currY;
		
		parent.stroke(255,150);
		parent.strokeWeight(2f);
		
		if(originX != 0 && originY !=0){
			for(int i=0;i<points.size();i++){
				parent.line(points.get(i).orbital.currX, points.get(i).orbital.currY, originX, originY);
			}
		}
		parent.noStroke();
	}

	
	/**
	 * Same box test as the organization list: 40% of h above y, 60% below, and from x to x+w
	 * horizontally.
	 */
	public boolean hover(float x, float y, float w, float h){
		  if (parent.mouseX >= x && parent.mouseX <= x + w && 
		      parent.mouseY >= y - (h*0.4f) && parent.mouseY <= y + (h*0.6f)){
		    return true;
		  }else{
			return false;
		  }
	}
	
	public void mouseClicked(MouseEvent e) {
		// The constructor never assigns a paper name to hoverPaper, so in practice only author
		// clicks change the active state here.
		if (hoverAuthor.length()>0){activeAuthor=hoverAuthor;hoverAuthor="";}
		else{activeAuthor="";}
		
		if (hoverPaper.length()>0){activePaper=hoverPaper;hoverPaper="";}
		else{activePaper="";}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

}
