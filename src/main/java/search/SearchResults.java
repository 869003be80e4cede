package search;

import processing.core.PApplet;

// SearchResults class is used to draw and manage search results within the current sidebar searchlist.

public class SearchResults {
    
    // Variable definitions
    PApplet parent;
    String searchText, categoryName;
    float searchX, searchY, searchWidth, textHeight;

    // Constructor definition
    public SearchResults(PApplet p, String sT, String cN, float sX, float sY, float tS, float sW) {
        parent = p; // Refrence to parent PApplet
        searchText = sT; // Text displayed in searchbox and list
        categoryName = cN; // Category searchresult belongs to, which further categorizes given items
        searchX = sX; // Coordinates and size determined by search bar
        searchY = sY;
        textHeight = tS;
        searchWidth = sW;
    }
    
    // Detects hover and current active state
    public boolean active(int listActive, int display) {
        if (hover() || listActive-1 == display) {
            return true;
        }
        return false;
    }
    
    // Calculates opacity for search results based on length of list and scroll position. This is the system that creates fade out scrolling transitions within the list
    public int opacity(int display, float listMax, float searchMax, float position) {
        int temp = 0;
        if (searchMax > listMax) {
            if (display < 5) {
                if (position - display < 5) {
                    temp = (int)(position - 2 * display);
                } else {
                    temp = 5 - display;
                }
                if (temp < 0) {
                    temp = 0;
                }
                temp = 255 - 40 * (temp);
            } else if (display > 19) {
                if (searchMax - position > 5) {
                    temp = 5;
                } else {
                    temp = (int)(searchMax - position);
                }
                return (int)(255 - 50 * ((temp) - (listMax - display)));
            } else {
                return 255;
            }
        } else {
            return 255;
        }
        return temp;
    }
    
    // Detects hover and listens for mouse over search results via simple collision detection
    public boolean hover() {
        if (parent.mouseX >= searchX && parent.mouseX <= searchX + searchWidth && parent.mouseY >= (searchY + textHeight / 2) && parent.mouseY <= (searchY + textHeight * 1.5)) {
            return true;
        }
        return false;
    }
}
