package search;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import processing.core.PApplet;
import processing.core.PFont;

// SearchList class creates and handles the searchlist displayed in the sidebar, which compares the input from the search box and finds and displays what matches the current text

public class SearchList implements MouseListener, MouseMotionListener, KeyListener {

    // Variable definitions
    public PApplet parent;
    public float searchX, searchY, searchWidth, searchHeight, timelineY;
    public Vector<String> namesList = new Vector<String>();
    public Vector<String> papersList = new Vector<String>();
    public Vector<String> organizationsList = new Vector<String>();
    public Vector<SearchResults> searchResults = new Vector<SearchResults>();
    public PFont condensedFont;
    public float textHeight, listPadding, listWidth, listYoffset, searchYdrag = 0, searchYchange = 0;
    public String searchText, activeText = "", activeCategory = "";
    public int listMaximum, listDisplayLength, searchInt, searchLength, searchColor, listActive = 0, authorColor[] = new int[2], paperColor[] = new int[2];
    public boolean overSearchResult = false, searchDrag = false, searchFinal = false;

    // Constructor definition
    public SearchList(PApplet p, Vector<String> nL, Vector<String> pL, Vector<String> oL, PFont font, int aC[], int pC[]) {
        parent = p; // Refrence to the parent PApplet
        namesList = nL; // List of author names
        papersList = pL; // List of paper titles
        organizationsList = oL; // List of orginazations
        condensedFont = font; // Condensed font for in searchbox text
        authorColor = aC; // Editable RGB color values for authors, relates to author-colored dots on the map
        paperColor = pC; // Editable RGB color values for papers, releates to paper talks on the map
        // Each instance registers itself with the parent, so every new SearchList adds another set
        // of listeners that keep receiving events.
        parent.addMouseListener(this); // Adds mouse listeners
        parent.addMouseMotionListener(this);
        parent.addKeyListener(this);
    }

    // Searchlist draw method
    public void draw(String sT, float h, float tY, float tHeight, float sX, float sY, float sWidth, float sHeight) {
        searchX = sX; // Determines three coordinates of a search results, with padding
        searchY = sY + sHeight / 2;
        searchWidth = sWidth;
        searchHeight = sHeight;
        timelineY = tY;
        textHeight = tHeight;
        listPadding = tHeight * 1.2f;
        // Number of rows that fit above the timeline; e.g. tY 700, h 20 and tHeight 14 give (700 -
        // 80) / 19.6 = 31 rows.
        listMaximum = (int) ((tY - h * 4) / (tHeight * 1.4f)); // Finds space available in area for list results
        listWidth = sWidth - sHeight * 2;
        searchText = sT;
        searchLength = 0;
        listYoffset = 0;
        // Results are rebuilt from scratch every frame, so their positions always follow the
        // current text and drag.
        searchResults = new Vector<SearchResults>();
        parent.textAlign(parent.LEFT, parent.CENTER);
        parent.textFont(condensedFont, textHeight);
        // Drag measured in rows; zero or positive means the list is at the top, negative means it
        // is scrolled down by that many rows.
        float yChange = searchYdrag / listPadding;
        // Matches are counted before any are placed so the scroll clamp below knows the total.
        // String.indexOf of an empty string is 0, so with empty text every entry is counted while
        // no result is added.
        for (int i = 0; i < namesList.size(); i++) { // Counts number of instances of search terms in the three lists, keeps track of total matches
            if (namesList.get(i).toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
                searchLength++;
            }
        }
        for (int i = 0; i < organizationsList.size(); i++) {
            if (organizationsList.get(i).toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
                searchLength++;
            }
        }
        for (int i = 0; i < papersList.size(); i++) {
            if (papersList.get(i).toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
                searchLength++;
            }
        }
        for (int i = 0; i < namesList.size(); i++) { // Checks author list
            // Clamps the drag between the top (0) and the last full window, listMaximum -
            // searchLength rows; e.g. 31 rows and 50 matches allow scrolling down at most 19 rows.
            // yChange keeps its value from before the clamp for the rest of this frame.
            if (yChange >= 0) {
                searchYdrag = 0;
            } else if (yChange < listMaximum - searchLength) {
                searchYdrag = (listMaximum - searchLength) * listPadding;
            }
            // listYoffset runs on across all three lists, so authors come first, then
            // organizations, then papers, one row each.
            float y = searchY + searchHeight * 1.25f + listYoffset * listPadding + searchYdrag;
            if (namesList.get(i).toUpperCase().indexOf(searchText.toUpperCase()) >= 0 && !searchText.isEmpty()) { 
                searchResults.add(new SearchResults(parent, namesList.get(i), "author", searchX, y, listPadding, listWidth));
                listYoffset += 1;
            }
        }
        for (int i = 0; i < organizationsList.size(); i++) { // Checks organization list
            if (yChange >= 0) {
                searchYdrag = 0;
            } else if (yChange < listMaximum - searchLength) {
                searchYdrag = (listMaximum - searchLength) * listPadding;
            }
            float y = searchY + searchHeight * 1.25f + listYoffset * listPadding + searchYdrag;
            if (organizationsList.get(i).toUpperCase().indexOf(searchText.toUpperCase()) >= 0 && !searchText.isEmpty()) {
                searchResults.add(new SearchResults(parent, organizationsList.get(i), "organization", searchX, y, listPadding, listWidth));
                listYoffset += 1;
            }
        }
        for (int i = 0; i < papersList.size(); i++) { // Checks papers list
            if (yChange >= 0) {
                searchYdrag = 0;
            } else if (yChange < listMaximum - searchLength) {
                searchYdrag = (listMaximum - searchLength) * listPadding;
            }
            float y = searchY + searchHeight * 1.25f + listYoffset * listPadding + searchYdrag;
            if (papersList.get(i).toUpperCase().indexOf(searchText.toUpperCase()) >= 0 && !searchText.isEmpty()) {
                searchResults.add(new SearchResults(parent, papersList.get(i), "paper", searchX, y, listPadding, listWidth));
                listYoffset += 1;
            }
        }
        // Only as many rows as fit are drawn; the rest come into view by dragging or by keys.
        if (listMaximum < searchResults.size()) {
            listDisplayLength = listMaximum;
        } else {
            listDisplayLength = searchResults.size();
        }
        // Cleared every frame so they only hold the row highlighted in this frame; mouseReleased
        // commits only when both are non-empty.
        activeText = "";
        activeCategory = "";
        for (int i = 0; i < listDisplayLength; i++) { // Displays search results and detects changes
            // Maps visible row i to a result index, offset by the scrolled rows or pinned to the
            // last window when dragged past the end; e.g. 50 matches, 31 shown and yChange -5 show
            // results 5 to 35.
            if (yChange < 0 && yChange > listDisplayLength - searchLength) {
                searchInt = i + PApplet.abs((int) yChange);
            } else if (yChange <= listDisplayLength - searchLength) {
                searchInt = i + searchLength - listDisplayLength;
            } else {
                searchInt = i;
            }
            if (searchResults.get(searchInt).hover()) {
                // A faded row near the top or bottom edge is pulled inward, more the closer it is
                // to the edge; e.g. hovering row 2 adds 30 pixels.
                if (searchResults.get(searchInt).opacity(i, listMaximum, searchLength, searchInt) < 255) {
                    if (i < 5) {
                        searchYdrag = searchYdrag + 10 * (5 - i);
                    } else if (i > listDisplayLength - 5) {
                        searchYdrag = searchYdrag - 10 * (5 - (listDisplayLength - i));
                    } // Moves search results if they are too low if you hover over one above them
                }
                // Mouse hover overrides any keyboard selection.
                listActive = 0; // Hover detection
            }
            // Index 0 of each color pair is the highlighted color and index 1 the normal one;
            // organizations use fixed gray levels.
            if (searchResults.get(searchInt).active(listActive, i)) { // If search result is active, corresponding color based on category
                if (searchResults.get(searchInt).categoryName.equals("author")) {
                    searchColor = authorColor[0];
                } else if (searchResults.get(searchInt).categoryName.equals("paper")) {
                    searchColor = paperColor[0];
                } else {
                    searchColor = 255;
                }
                activeText = searchResults.get(searchInt).searchText;
                activeCategory = searchResults.get(searchInt).categoryName;
            } else { // Normal colors for search results, based on a differnet set of preset values
                if (searchResults.get(searchInt).categoryName.equals("author")) {
                    searchColor = authorColor[1];
                } else if (searchResults.get(searchInt).categoryName.equals("paper")) {
                    searchColor = paperColor[1];
                } else {
                    searchColor = 200;
                }
            }
            parent.fill(searchColor, searchResults.get(searchInt).opacity(i, listMaximum, searchLength, searchInt));
            parent.text(searchResults.get(searchInt).searchText, searchResults.get(searchInt).searchX, searchResults.get(searchInt).searchY, listWidth, searchHeight);
            // listActive is 1-based, so row i is selected when listActive is i + 1. When the
            // keyboard selection reaches a faded edge row, the list shifts by one row and the
            // selection moves back to about five rows from that edge.
            if (searchResults.get(searchInt).opacity(i, listMaximum, searchLength, searchInt) < 255 && listActive-1 == i) {
                if (listActive < 5) {
                    listActive = 5;
                    searchYdrag = searchYdrag + listPadding;
                } if (listActive > listDisplayLength - 5) {
                    listActive = listDisplayLength - 4;
                    searchYdrag = searchYdrag - listPadding;
                }
            }
        }
        if (!hover()) {
            overSearchResult = true;
        } else {
            overSearchResult = false;
        }
    }

    // Determines if mouse if over the search area so that inputs are not accidentally registered
    public boolean hover() {
        // The rightmost searchHeight of the width is left out, and the area starts below the
        // search box.
        if (parent.mouseX >= searchX && parent.mouseX <= searchX + searchWidth - searchHeight && parent.mouseY >= (searchY + searchHeight) && parent.mouseY <= searchY + searchHeight + parent.height - (timelineY - textHeight * 1.2f)) {
            return true;
        }
        return false;
    }

    // Mouse inputs
    public void mousePressed(MouseEvent e) {
        // Stores the pointer offset from the current drag so a new drag continues from the present
        // scroll position instead of jumping.
        searchYchange = e.getY() - searchYdrag;
        listActive = 0;
    }

    public void mouseReleased(MouseEvent e) {
        // Releasing after a drag only ends the drag; otherwise a release commits the search only
        // when a row was highlighted in the last frame.
        if (searchDrag) {
            searchDrag = false;
        } else if (!activeCategory.isEmpty() && !activeText.isEmpty()) {
            searchFinal = true;
        } else {
            searchFinal = false;
        }
    }

    public void mouseDragged(MouseEvent e) {
        // Dragging scrolls only when there are more results than rows.
        if (searchResults.size() > listDisplayLength) {
            searchDrag = true;
            searchYdrag = e.getY() - searchYchange; // Search drag is for if the list of results is too long and undergoes vertical scrolling
        }
    }

    // Keyboard inputs
    public void keyPressed(KeyEvent e) {
        // listActive runs from 0 (nothing selected) up to the number of results; Enter commits
        // only with a row selected.
        if (searchResults.size() > listActive && e.getKeyCode() == KeyEvent.VK_DOWN) {
            listActive++;
        } else if (listActive > 0 && e.getKeyCode() == KeyEvent.VK_UP) {
            listActive--;
        } else if (listActive > 0 && e.getKeyCode() == KeyEvent.VK_ENTER) {
            searchFinal = true;
        }
    }

    // Unused mouse and keyboard methods
    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
