/*
 * Implements a search field drawn with Processing in the top-right corner of the sketch. It edits
 * its own text through the AWT mouse and key events it registers for. draw() lays out the box from
 * the window size each frame, paints the caret or selection, and passes the current text to a
 * SearchList for suggestions. It also rebuilds selectX, the caret x positions that the mouse and
 * key handlers map clicks, drags and edits onto. keyPressed runs before keyTyped and decides,
 * through the allowed and ctrlA flags, whether a typed character is applied. A finished choice
 * comes back from the SearchList through its searchFinal, activeText and activeCategory fields,
 * and a timeline category can override the shown text.
 */
package search;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;

public class SearchBox implements MouseListener, MouseMotionListener, KeyListener{

	//Main Core
	PApplet parent;
	public Vector<Float> selectX = new Vector<Float>(); //Stores relative positions of the characters in the search string
	
	/**
	 * Built from the same lists and colours; it draws suggestions and reports a chosen entry back
	 * through searchFinal, activeText and activeCategory, which draw() reads.
	 */
	public SearchList searchList;
	public Vector<String> searchResults = new Vector<String>();
	public SearchResults searchResultDisplay;
	
	public int listYoffset, searchLength;
	
	//Colors
	public int defaultSearchColor = 200;
	public int searchHighlightColor = 255;
	/**
	 * The initial arrays are replaced by the constructor's arguments, and only index 0 of each is
	 * read here.
	 */
	public int timelineColor, authorColor[] = new int[2], paperColor[] = new int[2];

	//Bools, Int and Strings
	public boolean searchHover = false, searchReset = false;
	/**
	 * searchText starts as the placeholder; mousePressed swaps it for an empty string when the box
	 * opens and restores it when the box closes empty.
	 */
	public String defaultSearchText = "click here to search", searchText = defaultSearchText, searchCategory = "";
	public int blinkTimer = 0; //Keeps track of the sequence of blinks
	
	public PFont condensedFont;
	
	public float searchWidth, searchHeight, searchX, searchY, searchTextHeight, blinkX;
	public int blinkXInt;
	/**
	 * allowed is set by keyPressed and cleared after each keyTyped, so a character is applied only
	 * if its press passed keyPressed's checks; mouseBlink true keeps the caret where a click or
	 * arrow put it instead of at the end; ctrl and ctrlA last until the key is released.
	 */
	public boolean active = false, selected = false, mouseBlink = false, allowed = false, ctrl = false, ctrlA = false;
	/**
	 * selectStart and selectEnd are screen x values taken from selectX for the highlight; the Int
	 * fields are the matching selectX indices, which equal character offsets and are used to cut
	 * searchText.
	 */
	public float selectStart = 0, selectEnd = 0, selectMouseX;
	public int selectStartInt, selectEndInt;
	
	/**
	 * Stores colours and font, builds the SearchList, and registers this object with the sketch so
	 * the listener methods below receive its events.
	 */
	public SearchBox(PApplet pAppletParent, Vector<String> nameList, Vector<String> paperList, Vector<String> organizationList, int timelineColorIn, int[] authorColorIn, int[] paperColorIn, PFont condensedFontIn){
		parent = pAppletParent;
		timelineColor = timelineColorIn;
		authorColor = authorColorIn;
		paperColor = paperColorIn;
		condensedFont = condensedFontIn;
		searchList = new SearchList(pAppletParent, nameList, paperList, organizationList, condensedFontIn, authorColorIn, paperColorIn);
		parent.addMouseListener(this);
		parent.addMouseMotionListener(this);
		parent.addKeyListener(this);
	}

	public void draw(String timelineText, String timelineCategory, float headerX, float headerYoffset){
		// With a window width of 1000 and headerX 20, the box is 400 wide at x 600, y 20, and 40
		// high.
		searchWidth = parent.width/2.5f; searchHeight = headerX*2; searchX = parent.width-searchWidth; searchY = headerX; searchTextHeight = searchHeight*0.5f;
		searchHover = hover();
		if(active){ //Active Search Text
			
			//Background
			parent.fill(0, 150);
			// While active, a translucent black layer covers the whole window behind the field.
			parent.rect(0, 0, parent.width, parent.height);

			// Caret and highlight are drawn only while keyboard focus is in the text, not in the
			// suggestion list.
			if(searchList.listActive == 0){
				if(selected){ //When Selected
					parent.rectMode( PConstants.CORNER);
					parent.fill(255, 100);
					parent.rect(selectStart, searchY, selectEnd - selectStart, searchHeight);
				}
				else{ //When not Selected
					// Values 0 to 9 show the caret; reaching 10 falls to the last branch, which
					// jumps to -10; -10 to -1 hide it, so it shows for 10 frames and hides for 11.
					if(blinkTimer >= 0 && blinkTimer < 10){ //Make the blinking line visible
						blinkTimer++;
						parent.fill(255, 100);
					}
					else if(-10 <= blinkTimer && blinkTimer < 0){ //Make the blinking line invisible
						blinkTimer++;
						parent.fill(255, 0);
					}
					else{
						blinkTimer = -10;
						parent.fill(255, 0);
					}
					if(mouseBlink == false){ //When Not Clciked
						// Without a click or arrow key the caret follows the end of the text, the
						// last of the length+1 entries in selectX.
						blinkXInt = selectX.size()-1;
					} 
					else if(blinkXInt > 0 && searchText.length() == 0){ //When Clicked
						blinkXInt = 0;
					}
					// selectX comes from the previous frame, so after an edit blinkXInt can point
					// one past it; blinkX then keeps its old value for that frame.
					if(blinkXInt < selectX.size()){ //Prevents Preemtive Changes that creates error
						blinkX = selectX.get(blinkXInt);
					}
					parent.textAlign(PConstants.LEFT, PConstants.CENTER);
					parent.textFont(condensedFont, searchHeight*0.75f);
					// Shifting left by half the bar's width centres it on the character boundary.
					parent.text("|", blinkX-parent.textWidth("|")/2.0f, searchY-searchHeight*0.07f, searchWidth, searchHeight); //Adjust blink to middle spot of character
				}
			}
			parent.textAlign(PConstants.CENTER, PConstants.CENTER);
			parent.fill(255);
			parent.textFont(condensedFont, searchHeight);
			// The clear button, whose hit area clearHover measures around this point.
			parent.text("x" , parent.width-searchHeight, searchHeight-2);
			if(searchText.length() > 0){ //Only displays when there's text
				searchList.draw(searchText, headerX, headerYoffset, searchTextHeight, searchX, searchY, searchWidth, searchHeight);
			}
			// The list's pick is taken over and cleared on the list so it is consumed once, and
			// the box closes.
			if(searchList.searchFinal){
				searchText = searchList.activeText;
				searchList.activeText = "";
				searchCategory = searchList.activeCategory;
				searchList.activeCategory = "";
				active = false;
			}
		}
		
		//Color for Only the Timeline, Search Keys on the right (clickable ones)
		if(timelineCategory.equals("organization")){
			searchText = timelineText;
			searchCategory = timelineCategory;
			parent.fill(255);
		}
		else if(timelineCategory.equals("author")){
			searchText = timelineText;
			searchCategory = timelineCategory;
			parent.fill(authorColor[0]);
		}
		else if(timelineCategory.equals("paper")){
			searchText = timelineText;
			searchCategory = timelineCategory;
			parent.fill(paperColor[0]);
		}
		else{
			parent.fill(200);
		}
		
		parent.textAlign(PConstants.LEFT, PConstants.CENTER);
		parent.textFont(condensedFont, searchHeight*0.75f);
		parent.text(searchText, searchX, searchY, searchWidth-searchHeight, searchHeight);

		//Updates locations of blink and select
		selectX = new Vector<Float>();
		for(int x = searchText.length(); x >= 0; x--){
			selectX.add(searchX+parent.textWidth(searchText.substring(0, searchText.length()-x)));
		}
		
		parent.stroke(255);
		parent.strokeWeight(2);
		parent.line(searchX, searchHeight+searchHeight*0.75f, parent.width, searchHeight+searchHeight*0.75f+2);
		parent.noStroke();
	}
	/**
	 * While inactive only the text area counts; while active everything from one box height left
	 * of the field to the right edge, full window height, counts, and a click outside it closes
	 * the box in mousePressed.
	 */
	public boolean hover(){ //Entire Search Box Hovering
		if(active == false){
			if(searchTextHover()){
				searchHover = true;
			}
			else{
				searchHover = false;
			}
		}
		else if(active){
			if(parent.mouseX >= searchX-searchHeight && parent.mouseX <= parent.width && parent.mouseY >= 0 && parent.mouseY <= parent.height){
				searchHover = true;
			}
			else{
				searchHover = false;
			}
		}
		return searchHover;
	}
	public boolean searchTextHover(){ //Force people to click on the search text
		if(parent.mouseX >= searchX && parent.mouseX <= parent.width && parent.mouseY >= 0 && parent.mouseY <= searchY+searchHeight){
			return true;
		}
		return false;
	}
	/**
	 * A square of side searchHeight centred on the x drawn in draw().
	 */
	public boolean clearHover(){ //Specific x button hovering
		if(parent.mouseX >= parent.width-searchHeight*1.5f && parent.mouseX <= parent.width-searchHeight/2.0f && parent.mouseY >= searchHeight-2-searchHeight/2.0f && parent.mouseY <= searchHeight-2+searchHeight/2.0f){
			return true;
		}
		return false;
	}
	
	//MouseListener functions below here:
	public void mousePressed(MouseEvent e){ //When user clicks
		// Cleared on every press so the list can report a new pick.
		searchList.searchFinal = false;
		// Three cases: open an inactive box, close an active one when clicked away from it, or
		// edit inside it.
		if(hover() && active == false){
			if(searchText == defaultSearchText){
				searchText = "";
			}
			active = true;
		}
		else if(hover() == false && active){
			if(searchText.length() < 1){
				searchText = defaultSearchText;
			}
			active = false;
			mouseBlink = false;
		}
		else if(hover() && active){
			if(searchTextHover()){
				if(searchText.length() > 0){
					selectMouseX = e.getX(); //Get current mouse position in terms of X
					mouseBlink = true;
					selected = false;
					// A double click selects from index 0 to the last index, the whole text.
					if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2){ //Check for double click
						selectStart = selectX.get(0); selectStartInt = 0;
						selectEnd = selectX.get(selectX.size()-1); selectEndInt = selectX.size()-1;
						selected = true;
					}
					//Go through the saved locations of the characters in the textbox
					if(selectMouseX < selectX.get(0) + (selectX.get(1) - selectX.get(0))/2.0f){ //First Character
						blinkXInt = 0;
					}
					else if(selectMouseX > selectX.get(selectX.size()-1) - (selectX.get(selectX.size()-1) - selectX.get(selectX.size()-2))/2.0f){ //Last Character
						blinkXInt = selectX.size()-1;
					}
					else{
						for(int i = 1; i < selectX.size()-1; i++){ //Betwen 2 characters
							if(selectMouseX >= selectX.get(i) - (selectX.get(i)-selectX.get(i-1))/2.0f && selectMouseX < selectX.get(i) + (selectX.get(i+1) - selectX.get(i))/2.0f){
								blinkXInt = i;
							}
						}
					}
					// Clearing empties the text, moves the caret to the start and sets
					// searchReset, but the box stays active.
					if(clearHover() && searchText.length()>0){ //Clicking on the x button 
						searchReset = true;
						blinkXInt = 0;
						searchText = "";
						selected = false;
						mouseBlink = false;
					}
					else if(clearHover() && searchText.length() == 0){ //Inactive
						if(searchText.length() < 1){
							searchText = defaultSearchText;
						}
						active = false;
						mouseBlink = false;
					}
				}
			}
		}
	}

	//MouseMotionListener functions below here:
	public void mouseDragged(MouseEvent e) { //Calculates selected region in drag
		// selectMouseX is the press point saved by mousePressed; it and the current x both snap to
		// boundaries by the same midpoint rule, and the pair is ordered so selectStart is never
		// above selectEnd.
		if(searchTextHover() && searchText.length() > 0 && selectX.size() > 1){
			float temp1 = 0, temp2 = 0;
			int temp1Int = 0, temp2Int = 0;
			if(selectMouseX < selectX.get(0) + (selectX.get(1) - selectX.get(0))/2.0f){ //First location
				temp1 = selectX.get(0);
				temp1Int = 0;
			}
			else if(selectMouseX > selectX.get(selectX.size()-1) - (selectX.get(selectX.size()-1) - selectX.get(selectX.size()-2))/2.0f){ //Last location
				temp1 = selectX.get(selectX.size()-1);
				temp1Int = selectX.size()-1;
			}
			else{
				for(int i = 1; i < selectX.size()-1; i++){ //Inbetween
					if(selectMouseX >= selectX.get(i) - (selectX.get(i)-selectX.get(i-1))/2.0f && selectMouseX < selectX.get(i) + (selectX.get(i+1) - selectX.get(i))/2.0f){
						temp1 = selectX.get(i);
						temp1Int = i;
					}
				}
			}
			if(e.getX() < selectX.get(0) + (selectX.get(1) - selectX.get(0))/2.0f){
				temp2 = selectX.get(0);
				temp2Int = 0;
			}
			else if(e.getX() > selectX.get(selectX.size()-1) - (selectX.get(selectX.size()-1) - selectX.get(selectX.size()-2))/2.0f){
				temp2 = selectX.get(selectX.size()-1);
				temp2Int = selectX.size()-1;
			}
			else{
				for(int i = 1; i < selectX.size()-1; i++){
					if(e.getX() >= selectX.get(i) - (selectX.get(i)-selectX.get(i-1))/2.0f && e.getX() < selectX.get(i) + (selectX.get(i+1) - selectX.get(i))/2.0f){
						temp2 = selectX.get(i);
						temp2Int = i;
					}
				}
			}
			// A zero position means no boundary matched; equal ends leave the previous selection
			// unchanged.
			if(temp1 != 0 && temp2 != 0){ //No errors in positions
				if(temp1 < temp2){
					selectStart = temp1; selectStartInt = temp1Int;
					selectEnd = temp2; selectEndInt = temp2Int;
					selected = true;
				}
				if(temp1 > temp2){
					selectStart = temp2; selectStartInt = temp2Int;
					selectEnd = temp1; selectEndInt = temp1Int;
					selected = true;
				}
			}
		}
	}
	public void mouseMoved(MouseEvent e) {
	}

	//KeyListener functions below here:
	public void keyTyped(KeyEvent e) {
		if(active == true && allowed){
			if(e.getKeyChar() == '\n' || e.getKeyChar() == '\r'){ //Enter Key
				// keyPressed lets Enter through to here only when the list has no results;
				// otherwise it has already moved focus to the list.
				searchList.listActive = 1;
			}
			else if(e.getKeyChar() == KeyEvent.VK_BACK_SPACE){ //Backspace Key
				if(searchText.length() > 0){
					if(selected){ //From Selection
						// With "hello" selected from 1 to 3 this gives "h" + "lo" = "hlo", caret
						// at 1.
						searchText = searchText.substring(0, selectStartInt) + searchText.substring(selectEndInt, searchText.length());
						blinkXInt = selectStartInt;
						selected = false;
					}
					else if(blinkXInt > 0){ //Immediate Character
						// Removes the character left of the caret: "abc" with caret 2 becomes
						// "ac", caret 1; at caret 0 nothing changes.
						searchText = searchText.substring(0, blinkXInt-1) + searchText.substring(blinkXInt, searchText.length());
						blinkXInt--;
					}
				}
				// Set for every Backspace, even on empty text.
				searchReset = true;
			}
			else if(ctrlA){ //Ctrl+A
				selectStart = selectX.get(0); selectStartInt = 0;
				selectEnd = selectX.get(selectX.size()-1); selectEndInt = selectX.size()-1;
				selected = true;
			}
			else{ 
				// The width check uses the text before the new character, so one character may
				// push it past searchWidth.
				if(parent.textWidth(searchText) < searchWidth){ //If there's no space, no addition
					if(selected){ //From Selection
						searchText = searchText.substring(0, selectStartInt) + e.getKeyChar() + searchText.substring(selectEndInt, searchText.length());
						blinkXInt = selectStartInt + 1;
						selected = false;
					}
					else{
						
						if(searchText.length() == 0){ //No Text Right Now
							searchText = e.getKeyChar() + "";
						}
						else if(blinkXInt == 0){ //From Beginning
							searchText = e.getKeyChar() + searchText;
						}
						else if(blinkXInt == searchText.length()){ //From End
							searchText = searchText + e.getKeyChar(); 
						}
						else { //Immediate Character
							// "abc" with caret 1 and 'x' typed becomes "axbc", and the caret moves
							// to 2.
							searchText = searchText.substring(0, blinkXInt) + e.getKeyChar() + searchText.substring(blinkXInt, searchText.length());
						}
						blinkXInt++;
					}
					searchReset = true;
				}
			}
			allowed = false;
		}
	}
	public void keyPressed(KeyEvent e) { //Movement around the text
		if(active == true && searchList.listActive == 0){
			//Entering Selecting Mode
			if(searchList.searchResults.size() > 0 && (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_ENTER)){ //Down Arrow or Enter
				searchList.listActive = 1;
			}
			else if(searchList.listActive == 0){
				if(e.getKeyCode() == KeyEvent.VK_DELETE){ //Delete, not backspace
					if(selected == false){ //Not from selection
						if(blinkXInt < searchText.length()){ //From Immediate Right of Blink
							// Removes the character right of the caret: "abc" with caret 1 becomes
							// "ac", and the caret stays.
							searchText = searchText.substring(0, blinkXInt) + searchText.substring(blinkXInt + 1, searchText.length());
						}
						else if(blinkXInt > searchText.length()){ //Incase highlight all the words
							searchText = "";
						}
						searchReset = true;
					}
					else{ //From selection
						searchText = searchText.substring(0, selectStartInt) + searchText.substring(selectEndInt, searchText.length());
						blinkXInt = selectStartInt;
						selected = false;
					}
				}
				else if(e.getKeyCode() == KeyEvent.VK_LEFT){ //Left Arrow
					if(blinkXInt > 0){
						blinkXInt--;
					}
					// Keeps draw() from moving the caret back to the end.
					mouseBlink = true;
				}
				else if(e.getKeyCode() == KeyEvent.VK_RIGHT){ //Right Arrow
					if(blinkXInt < searchText.length()){
						blinkXInt++;
					}
					mouseBlink = true;
				}
				else{
					if(e.getKeyCode() == KeyEvent.VK_CONTROL || e.getKeyCode() == KeyEvent.VK_META){ //Ctrl or Commant
						ctrl = true;
					}
					if(ctrl && e.getKeyCode() == KeyEvent.VK_A){ //Ctrl + A
						ctrlA = true;
					}
					// Any other key lets the following keyTyped apply its character.
					allowed = true;
				}
			}
		}
	}
	public void keyReleased(KeyEvent e) {
		// Releasing either key clears its flag, so Ctrl+A needs both keys held at once.
		if(e.getKeyCode() == KeyEvent.VK_CONTROL || e.getKeyCode() == KeyEvent.VK_META){
			ctrl = false;
		}
		if(e.getKeyCode() == KeyEvent.VK_A){
			ctrlA = false;
		}
	}

	//MouseListener functions below here:
	public void mouseClicked(MouseEvent e) {	
	}
	public void mouseReleased(MouseEvent e){
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
}
