/*
 * Draws the "from here" overlay on the right side of the sketch: an author column and a
 * word-wrapped, sorted paper column built from rows whose first entry is an author and whose other
 * entries are that author's paper titles. draw is meant to be called each frame; it rebuilds every
 * list from the given rows and recomputes hover highlighting from the mouse position. Hover state
 * links the two columns: authors read the paper hovered in the previous frame, and papers read the
 * author hovered in the current frame. The registered mouse listener turns whatever is hovered at
 * click time into the active author or paper.
 */
package map;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;

import processing.core.PApplet;
import processing.core.PFont;

public class OrganizationResults implements MouseListener{
	
	private PApplet parent;
	private PFont condensedFont;
	/**
	 * Two-entry colour pairs: index 0 is the highlighted colour and index 1 is the normal colour.
	 */
	private int[] authorColor = new int[2];
	private int[] paperColor = new int[2];
	private float[] listX = new float[2];
	private float listY;
	private float titleHeight;
	private float textHeight;
	private float columnWidth;
	/**
	 * Bottom of the drawn lists. It is used to size the background before this frame recomputes
	 * it, so the backdrop follows the previous frame's height.
	 */
	private float listMax = 0;
	/**
	 * Row counter for the paper column; each wrapped line of a title takes one row.
	 */
	private int yOffset;
	private ArrayList<String> paperTitle = new ArrayList<String>();
	private ArrayList<String> papers = new ArrayList<String>();
	private ArrayList<String> authors = new ArrayList<String>();
	/**
	 * Authors highlighted during the latest draw, either by hover, by matching the node author, or
	 * by listing the hovered paper.
	 */
	public ArrayList<String> inferredAuthor = new ArrayList<String>();
	private ArrayList<ArrayList<String>> paperData = new ArrayList<ArrayList<String>>();
	
	/**
	 * Rewritten on every draw from the mouse position; the active pair changes only when the mouse
	 * is clicked.
	 */
	public String hoverPaper = "";
	public String hoverAuthor = "";
	public String activeAuthor = "";
	public String activePaper = "";
	
	//constructor
	public OrganizationResults(PApplet parent, PFont condensedFont, int[] authorColor, int[] paperColor ){
		this.parent = parent;
		this.condensedFont = condensedFont;
		this.authorColor = authorColor;
		this.paperColor = paperColor;
		parent.addMouseListener(this);
	}
	
	public void draw(ArrayList<ArrayList<String>> data, String nodeAuthor, float titleHeight){
		
		listX[0] = parent.width - (parent.width/2.5f);
		listX[1] = parent.width - ((parent.width/2.5f)/2);
		// Column width in characters, not pixels, estimated at 6.5 pixels per glyph; for example,
		// a 1300-pixel-wide sketch gives 520/2/6.5 = 40 characters.
		columnWidth = (parent.width/2.5f)/2/6.5f;
		listY = titleHeight*5;
		this.titleHeight = titleHeight;
		textHeight = titleHeight*0.95f;
		yOffset = 1;
		papers.clear();
		authors.clear();
		paperData.clear();
		
		//draw background
		parent.fill(0,150);
		// Drawn before the lists so the text sits on top of it.
		parent.rect(listX[0]-titleHeight, 0, parent.width-listX[0]+titleHeight, listMax+titleHeight);
		
		//draw title text
		parent.textAlign(PApplet.LEFT, PApplet.CENTER);
		parent.textFont(condensedFont, titleHeight);
		parent.fill(255);
		parent.text("AUTHORS FROM HERE", listX[0], listY);
		parent.text("PAPERS FROM HERE", listX[1], listY);
		parent.textFont(condensedFont, textHeight);
		
		//draw authors
		for(int i=0;i<data.size();i++){
			authors.add(data.get(i).get(0));
		}
		hoverAuthor = "";
		inferredAuthor.clear();
		for(int i =0; i<data.size();i++){
			
			// indexOf returns the first matching row, so an author that appears in several rows is
			// drawn again at that first row's position.
			int temp = authors.indexOf(data.get(i).get(0));
			int colorInt;
			
				if(hover(listX[0], listY*1.08f+textHeight*1.3f*(temp+1), parent.textWidth(data.get(i).get(0)), textHeight) || nodeAuthor.equals(authors.get(temp))){
					colorInt = 0;
					inferredAuthor.add(authors.get(temp));
					hoverAuthor = authors.get(temp);
				}
				else if(data.get(i).contains(hoverPaper)){
					colorInt = 0;
					inferredAuthor.add(authors.get(temp));
				}
				else{
					colorInt = 1;
				}
			
			parent.fill(authorColor[colorInt]);
			parent.text(authors.get(temp), listX[0], listY*1.08f+textHeight*1.3f*(temp+1));
			
			// Leaves one row of space below the author for the background.
			listMax = listY*1.08f+textHeight*1.3f*(temp+2);
			
			for(int q=1;q<data.get(i).size();q++){
				if(!papers.contains(data.get(i).get(q))){
					papers.add(data.get(i).get(q));
					ArrayList<String> paperEntry = new ArrayList<String>();
					paperEntry.add(data.get(i).get(q));
					paperData.add(paperEntry);
				}
			}
		}
		
		//draw papers
		Collections.sort(papers);
		
		for (int i=0;i<data.size();i++){
			for (int q=0;q<papers.size();q++){
				if(data.get(i).contains(papers.get(q))){
					paperData.get(q).add(data.get(i).get(0));
				}
			}
			
		}
		
		hoverPaper = "";
		for(int i = 0;i<papers.size();i++){
			
			paperTitle.clear();
			int lines = 1;
			// Greedy word wrap: each line breaks at the last space at or before columnWidth. For
			// example, with a 40-character limit and a 50-character title whose last space in
			// range is at index 35, the title becomes a 35-character line and a 14-character line,
			// and lines becomes 2.
			if(papers.get(i).length() > (int)columnWidth){
				String paperString = papers.get(i);
				while(paperString.length() > columnWidth){
					int temp = paperString.lastIndexOf(" ", (int)columnWidth);
					int rest = temp+1;
					if(temp < 0){
						temp = rest = (int)columnWidth; // a word longer than the column is broken at its end
					}
					paperTitle.add(paperString.substring(0, temp));
					paperString = paperString.substring(rest, paperString.length());
					lines++;
				}
				paperTitle.add(paperString.substring(0, paperString.length()));
			}else{
				paperTitle.add(papers.get(i));
			}
			
			int colorInt;
			// The hover box is textHeight tall per wrapped line and is moved down by half a line
			// for each line after the first, so it covers the whole block.
			if(hover(listX[1], listY*1.08f+textHeight*1.3f*(yOffset)+((lines-1)*(textHeight/2)), parent.textWidth(papers.get(i)), textHeight*(lines))){
				colorInt = 0;
				hoverPaper = papers.get(i);
			}
			else if(paperData.get(i).contains(hoverAuthor) || paperData.get(i).contains(nodeAuthor)){
				colorInt = 0;
			}
			else{
				colorInt = 1;
			}
			
			parent.fill(paperColor[colorInt]);
			
			for(int l = 0; l<paperTitle.size();l++){
				// lines/2 is integer division, so titles with one line, or with two or three
				// lines, share the same shift factor; each line is also moved up by a quarter of
				// textHeight more than the line before.
				parent.text(paperTitle.get(l), listX[1], listY*1.08f+textHeight*1.3f*(yOffset)+((lines/2)-l)*(textHeight*0.25f));
				yOffset++;
				if (listY*1.08f+textHeight*1.3f*(yOffset)+((lines/2)-l)*(textHeight*0.25f)> listMax){
					listMax = listY*1.08f+textHeight*1.3f*(yOffset)+((lines/2)-l)*(textHeight*0.25f);
				}
			}
		}
	}
	
	/**
	 * Tests a text box whose anchor is vertically centred: it spans 40% of the height above y and
	 * 60% below, and from x to x+w horizontally.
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
		// Hover strings are cleared after use so that a later click on empty space clears the
		// active selection.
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
