package main;

import map.Map;

import processing.core.PApplet;
import processing.core.PFont;

import search.SearchBox;

public class Canvas {

	public PApplet parent;
	public int backgroundColor, conferenceColor, timelineColor;
	public int[] authorColor = new int[2];
	public int[] paperColor = new int[2];
	
	private Loading loadData;
	private SearchBox searchBox;
	public Map map;
	
	public Boolean isLoaded = false;
	public Boolean firstLoad = false;
	
	private PFont condensedFont;
	
	public Canvas(PApplet p){
		parent = p;
		
		setColors();
		setFonts();
		
		loadData = new Loading(parent, authorColor, paperColor, conferenceColor, condensedFont);
	}
	
	public void update(){
		
		// the data is loaded first, then the map and search box can be used
		if (isLoaded){
			parent.background(backgroundColor);
			
			// on the first frame after loading, the map and search box are created from the loaded data
			if (firstLoad){	
				map = new Map(parent, loadData.conferenceNodes, loadData.timelineYear, loadData.conferences, loadData.allNodes, timelineColor, backgroundColor, conferenceColor, authorColor, paperColor, condensedFont);
				searchBox = new SearchBox(parent, loadData.namesList, loadData.papersList, loadData.organizationsList, timelineColor, authorColor, paperColor, condensedFont);

				firstLoad = false;
			}
			
			map.draw(searchBox.searchHover, searchBox.active, searchBox.searchText, searchBox.searchCategory);
			
			// when a search is cleared, the search state and the orbitals are reset
			if(searchBox.searchReset || map.conferenceNodes[map.timelineYear-1].searchReset){
				searchBox.searchCategory = "";
				map.searchText = "";				
				map.searchCategory = "";
				
				// open orbitals stay active in the current year and are closed in every other year
				for (int i = 0; i < map.conferences.length; i++){
					for (int p = 0; p < map.conferenceNodes[i].points.size(); p++){
						if (map.conferenceNodes[i].points.get(p).orbital.orbitOpen){
							if (i == map.timelineYear-1){
								map.conferenceNodes[i].points.get(p).orbital.active = true;	
							} else {
								map.conferenceNodes[i].points.get(p).orbital.closeOrbit();
							}
						} 
					}
					map.conferenceNodes[i].activeInt = 0;				
					map.conferenceNodes[i].activeOrganization = "";
				}
				if (map.conferenceNodes[map.timelineYear-1].searchReset){
					searchBox.searchText = searchBox.defaultSearchText;
					map.conferenceNodes[map.timelineYear-1].searchReset = false;
				} else {
					searchBox.searchReset = false;
				}

			}
			
			searchBox.draw(map.searchText, map.searchCategory, map.timeline.tHeight, map.timeline.tY);
			
		// until everything is loaded, the loading screen is drawn and data is loaded from the server
		} else{
			isLoaded = loadData.draw();
			if (isLoaded){
				firstLoad = isLoaded;
			}
		}
	}
	
	public void setColors(){
		backgroundColor = 0xff33444e;
		authorColor[0] = 0xff46c3ff;
		authorColor[1] = 0xff1d81b8;
		paperColor[0] = 0xffc6ea53;
		paperColor[1] = 0xff82a43c;
		timelineColor = 0xff1d2b33;
		conferenceColor = 0xfffb8534;
	}
	
	public void setFonts(){
		condensedFont = parent.loadFont("DINEngschrift-60.vlw");
	}
}
