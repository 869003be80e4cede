/*
 * Draws an interactive world map of conferences in a Processing sketch, animates zooming and
 * panning over it, and keeps it in step with a year timeline. The sketch calls draw once per
 * frame. Each call reads the timeline's year and then handles any pending organization, author or
 * paper search, whether it came from the search box or from a click in a results panel. It moves
 * the timeline to the matching year, advances any zoom or pan animation by one step, and then
 * draws the tiles, markers, results, timeline and UI. The mouse and key handlers only set flags
 * and a zoom center, which later draw calls act on over several frames.
 */
package map;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

import timeline.Timeline;

public class Map implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener{

	// Parent
	private PApplet parent;

	// Timeline
	public Timeline timeline;

	// UI
	private MapUI ui;

	// Width, height, and x modifiers for map display
	public float mapX;
	public float mapY;
	public float mapWidth;
	public float mapHeight;
	public float xMod;
	public float yMod;
	/**
	 * Point that a searched item is panned to, recomputed every frame in draw.
	 */
	public float resultsX;
	public float resultsY;

	// Tiled map image
	private TiledMap map;

	// All conferences represented by points
	public ConferenceNodes[] conferenceNodes;

	// All conferences
	public Conference[] conferences;

	// Holds all nodes at all times; used for "show all years" functionality
	public ConferenceNodes allNodes;

	/**
	 * Author and paper results are replaced by new instances on each search; draw reads their pan,
	 * activeAuthor and activePaper fields every frame.
	 */
	public OrganizationResults organizationResults;
	public AuthorResults authorResults;
	public PaperResults paperResults;
	
	private PFont font;
	
	private int[] authorColor = new int[2];
	private int[] paperColor = new int[2];

	/**
	 * One-based index into conferences and conferenceNodes, refreshed from the timeline at the
	 * start of each draw.
	 */
	public int timelineYear;
	
	/**
	 * Runs from 1 to zoomWidths.length; level n uses zoomWidths[n-1] and zoomHeights[n-1].
	 */
	public int zoomLevel = 1;

	/**
	 * Entry i is the fitted base size times zoomMultiplier to the power i; a base width of 1000
	 * gives 1000, 5370, about 28837 and about 154855.
	 */
	public float[] zoomWidths = new float[4];
	public float[] zoomHeights = new float[4];
	public float zoomMultiplier = 5.37f;

	/**
	 * Set by the input handlers; draw then calls zoomIn or zoomOut on each frame until the
	 * animation clears the flag.
	 */
	public boolean mapZoomIn = false;
	public boolean mapZoomOut = false;
	
	public boolean timelineActive = false;
	public boolean searchHover = false;
	public boolean ctrl = false;
	
	/**
	 * Set by the screenChange UI button and not cleared in this class.
	 */
	public boolean screenChange = false;

	/**
	 * Screen point that stays fixed while a zoom animates; dragX and dragY hold the cursor's
	 * offset from the map origin at the last press.
	 */
	public float centerX;
	public float centerY;
	public float dragX;
	public float dragY;

	public float stageWidth;
	public float stageHeight;

	/**
	 * Marker size, multiplied or divided by locationScale on every zoom step.
	 */
	public float locationSize = 4f;
	public float locationScale = 1.15f;

	public String searchCategory = "";
	public String searchText = "";
	
	/**
	 * zoomStep counts frames in the current zoom, and interval is the number of frames a zoom or
	 * pan takes.
	 */
	public int zoomStep = 0;
	public int interval = 6;
	
	public int panStep = 0;
	/**
	 * Number of extra levels that one zoom animation crosses beyond the usual single level.
	 */
	public int zoomJump = 0;
	
	/**
	 * One entry per conference year; a nonzero entry marks a year with a match and is passed to
	 * the timeline node drawing.
	 */
	private ArrayList<Integer> activeInts = new ArrayList<Integer>();

	public Map(PApplet applet, ConferenceNodes[] nodesPerYear, int year, 
			Conference[] confs, ConferenceNodes allNodesIn, 
			int timelineColor, int backgroundColor, int connectorColor, 
			int[] authorColors, int[] paperColors, PFont fontIn) {
		// The order matters here: the stage size and the tile set must exist before
		// setMapDimensions reads them, and the timeline needs the mapWidth that it computes.
		parent = applet;

		map = new TiledMap(parent);

		stageWidth = parent.width;
		stageHeight = parent.height;
		setMapDimensions();

		conferenceNodes = nodesPerYear;
		allNodes = allNodesIn;
		
		timelineYear = year;
		
		conferences = confs;
		font = fontIn;
		authorColor = authorColors;
		paperColor = paperColors;

		timeline = new Timeline(parent, timelineColor, backgroundColor, connectorColor, font, year, confs, mapWidth);

		ui = new MapUI(parent, fontIn, allNodes.totalPapers, connectorColor);
		
		organizationResults = new OrganizationResults(parent, font, authorColor, paperColor);
		authorResults = new AuthorResults();
		paperResults = new PaperResults();

		// Registers this object for the applet's input events, so its handlers run alongside the
		// sketch's own.
		parent.addMouseListener(this);
		parent.addMouseMotionListener(this);
		parent.addMouseWheelListener(this);
		parent.addKeyListener(this);
	}

	/**
	 * Runs once per frame, and the order of its steps matters: searches are resolved and
	 * animations are stepped before anything is drawn, the tiles are drawn before the markers, and
	 * the UI is drawn last so it sits on top.
	 */
	public void draw(boolean hover, boolean hideAuthors, String text, String category) {

		stageWidth = parent.width;
		stageHeight = parent.height;

		// The point lies midway across the stage width after a stage/2.5 strip is removed; a
		// 1000-wide stage gives (1000-400)/2 = 300.
		resultsX = (stageWidth-(stageWidth/2.5f))/2;
		resultsY = stageHeight/2;

		timelineYear = timeline.node.timelineYear;
		timelineActive = timeline.timelineActive;
		timeline.allYears = ui.allYears;

		searchHover = hover;

		// When the map is at level 1 and no animation is running, the map is refitted every frame
		// so a resized window stays filled; only the level-1 entry of the zoom tables is updated.
		if (zoomLevel == 1 && mapZoomIn == false && mapZoomOut == false && conferenceNodes[timelineYear-1].pan == false && authorResults.pan == false && paperResults.pan == false) {
			setMapMinimum();
		}

		searchCategory = category;

		// An organization search from the search box runs only while the current year has no
		// active node. It marks the matches in every year and records each year's activeInt.
		if (searchCategory == "organization" && conferenceNodes[timelineYear-1].activeInt == 0) {

			activeInts.clear();

			searchText = text;

			for (int i=0; i<conferences.length; i++) {
				conferenceNodes[i].setActive(searchText, mapX, mapY, mapWidth, mapHeight, xMod, yMod); 
				activeInts.add(conferenceNodes[i].activeInt);
			}

			// Walks back from the newest year and jumps the timeline to the latest year that has a
			// match; setting i to 0 ends the loop. With five years and matches in years 2 and 4,
			// it moves to year 4.
			for (int i=conferences.length; i>0; i--) {
				if (activeInts.get(i-1) != 0) {
					timeline.node.nodeX = timeline.node.nodePositions[i-1];
					timeline.node.timelineYear = i;
					timelineYear = timeline.node.timelineYear;
					conferenceNodes[i-1].pan = true;
					i = 0;
				}
			}	
		}

		// Handles an organization clicked on the map: the node's workingInt becomes its activeInt,
		// the same organization is marked in every year, and a pan starts.
		if (conferenceNodes[timelineYear-1].activeOrganization.length() > 0 && 
				conferenceNodes[timelineYear-1].activeInt == 0) {

			activeInts.clear();

			searchCategory = "organization";
			searchText = conferenceNodes[timelineYear-1].activeOrganization;

			conferenceNodes[timelineYear-1].activeInt = conferenceNodes[timelineYear-1].workingInt;
			
			for (int i=0; i<conferences.length; i++) {
				conferenceNodes[i].setActive(conferenceNodes[timelineYear-1].activeOrganization, mapX, mapY, mapWidth, mapHeight, xMod, yMod); 
				activeInts.add(conferenceNodes[i].activeInt);
			}

			conferenceNodes[timelineYear-1].pan = true;
		}


		// Starts an author search from the search box, from any results panel, or from the active
		// node's orbital. The sources are checked in the order written, and each pending name is
		// cleared after it is read so this branch does not fire again on the next frame.
		if ((searchCategory.equals("author") && searchText.length() == 0) || 
				organizationResults.activeAuthor.length() > 0 || 
				authorResults.activeAuthor.length() > 0 || 
				paperResults.activeAuthor.length() > 0 ||
				(conferenceNodes[timelineYear-1].activeInt != 0 && 
				conferenceNodes[timelineYear-1].points.get(conferenceNodes[timelineYear-1].activeInt-1).orbital.activeAuthor.length() > 0)) { 
			
			activeInts.clear();

			if (organizationResults.activeAuthor.length() > 0) {
				searchText = organizationResults.activeAuthor;
				organizationResults.activeAuthor = "";
			} else if (authorResults.activeAuthor.length() > 0) {
				searchText = authorResults.activeAuthor;
				authorResults.activeAuthor = "";
			} else if (paperResults.activeAuthor.length() > 0) {
				searchText = paperResults.activeAuthor;
				paperResults.activeAuthor = "";
			} else if (conferenceNodes[timelineYear-1].activeInt != 0 && 
					conferenceNodes[timelineYear-1].points.get(conferenceNodes[timelineYear-1].activeInt-1).orbital.activeAuthor.length() > 0) {
				searchText = conferenceNodes[timelineYear-1].points.
						get(conferenceNodes[timelineYear-1].activeInt-1).orbital.activeAuthor;
				conferenceNodes[timelineYear-1].
				points.get(conferenceNodes[timelineYear-1].activeInt-1).orbital.activeAuthor = "";
			} else 
				searchText = text;

			searchCategory = "author";

			authorResults = new AuthorResults(parent, font, authorColor, paperColor, searchText);
			
			// Turns the author's first year into a timeline index by counting back from the last
			// conference. With 10 conferences, the last in 2012 and a first year of 2008, y = 10 -
			// 4 = 6.
			int y = conferences.length - (Integer.parseInt(conferences[conferences.length-1].year.trim()) - 
					Integer.parseInt(authorResults.authorsByYear.get(0).get(0).get(0).trim()));

			timeline.node.nodeX = timeline.node.nodePositions[y-1];
			timeline.node.timelineYear = y;
			timelineYear = timeline.node.timelineYear;

			// Marks every year in which the author appears.
			for (int i=0; i<conferences.length; i++) {
				if (authorResults.years.contains(conferences[i].year)) {
					activeInts.add(1); 
				} else {
					activeInts.add(0);
				}
			}

			// Records the author's current point as the starting position of the pan.
			authorResults.oldX = authorResults.points.get(authorResults.displayYear).get(authorResults.authorInt).currX;
			authorResults.oldY = authorResults.points.get(authorResults.displayYear).get(authorResults.authorInt).currY;
		}

		// Starts a paper search in the same way. The paper has a single year, so activeInts is
		// left as it was.
		if ((searchCategory.equals("paper") && searchText.length() == 0) || 
				organizationResults.activePaper.length() > 0 || 
				authorResults.activePaper.length() > 0) {

			if (organizationResults.activePaper.length() > 0) {
				searchText = organizationResults.activePaper;
				organizationResults.activePaper = "";
			} else if (authorResults.activePaper.length() > 0) {
				searchText = authorResults.activePaper;
				authorResults.activePaper = "";
			} else
				searchText = text;

			searchCategory = "paper";

			paperResults = new PaperResults(parent, font, authorColor, paperColor, searchText);
			
			int y = conferences.length - (Integer.parseInt(conferences[conferences.length-1].year.trim()) - 
					Integer.parseInt(paperResults.year));
			
			timeline.node.nodeX = timeline.node.nodePositions[y-1];
			timeline.node.timelineYear = y;
			timelineYear = timeline.node.timelineYear;

			// The pan starts from the location of that year's conference.
			paperResults.oldX = conferences[timelineYear-1].conferencePoint.currX;
			paperResults.oldY = conferences[timelineYear-1].conferencePoint.currY;
		}

		// Advances the animation by one step per frame; a zoom in takes precedence over a zoom
		// out.
		if (mapZoomIn == true) {
			zoomIn();
		} else if (mapZoomOut == true) {
			zoomOut();
		}

		map.draw(mapX, mapY, mapWidth, mapHeight);

		if (searchCategory == "organization") {

			ui.allYears = false;
			
			conferences[timelineYear-1].draw(mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, locationSize);

			if (conferenceNodes[timelineYear-1].pan == true) {
				pan(conferenceNodes[timelineYear-1].oldX, conferenceNodes[timelineYear-1].oldY);
			}
			
			// activeInts holds a one-based point index for the current year. The orbital of that
			// point is switched on unless it is already open or active.
			if (conferenceNodes[timelineYear-1].points.
					get(activeInts.get(timelineYear-1) - 1).orbital.orbitOpen == false && 
					conferenceNodes[timelineYear-1].points.
					get(activeInts.get(timelineYear-1) - 1).orbital.active == false) {
				conferenceNodes[timelineYear-1].points.
				get(activeInts.get(timelineYear-1) - 1).orbital.active = true;
			}
			
			conferenceNodes[timelineYear-1].draw(searchHover, hideAuthors, timeline.hover(), ui.hover(), mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, 
					locationSize, organizationResults.inferredAuthor, 
					organizationResults.activeAuthor, organizationResults.activePaper, searchCategory);
			
			if (hideAuthors == false) {
				organizationResults.draw(conferenceNodes[timelineYear-1].
						points.get(activeInts.get(timelineYear-1) - 1).orbital.authors, 
						conferenceNodes[timelineYear-1].points.
						get(activeInts.get(timelineYear-1) - 1).orbital.hoverAuthor, timeline.tHeight);

			}

			timeline.draw(mapWidth);
			timeline.node.draw(activeInts, timeline.tX, timeline.tY, timeline.tWidth, timeline.tHeight);

		} else if (searchCategory == "author") {

			ui.allYears = false;
			
			conferences[timelineYear-1].draw(mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, locationSize);
			
			if (authorResults.pan == true) {
				pan(authorResults.oldX, authorResults.oldY);
			}

			String hoverAuthor = "";
			if (authorResults.hoverPaper.length() > 0) {
				authorResults.drawLines();
			}

			// Draws each author point of the displayed year at twice the marker size, activates
			// its orbital, and keeps the last non-empty hoverAuthor for the results panel.
			for (int i=0; i<authorResults.points.get(authorResults.displayYear).size(); i++) {
				authorResults.points.get(authorResults.displayYear).get(i).auraDot(mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, locationSize*2, authorResults.inferredAuthor, searchCategory);
				if (authorResults.points.get(authorResults.displayYear).get(i).orbital.orbitOpen == false && 
						authorResults.points.get(authorResults.displayYear).get(i).orbital.active == false) {
					authorResults.points.get(authorResults.displayYear).get(i).orbital.active = true;
				}
				if (authorResults.points.get(authorResults.displayYear).get(i).orbital.hoverAuthor.length() > 0) {
					hoverAuthor = authorResults.points.get(authorResults.displayYear).get(i).orbital.hoverAuthor;
				}
			}

			if (hideAuthors == false) {
				authorResults.draw(conferences[timelineYear-1].year, 
						conferences.length, hoverAuthor, timeline.tHeight);
			}

			timeline.draw(mapWidth);
			timeline.node.draw(activeInts, timeline.tX, timeline.tY, timeline.tWidth, timeline.tHeight);

		} else if (searchCategory == "paper") {
			
			ui.allYears = false;
			
			if (paperResults.pan == true) {
				pan(paperResults.oldX, paperResults.oldY);
			}

			String hoverAuthor = "";

			// Lines are drawn before the conference so the conference marker covers their ends.
			paperResults.drawLines(conferences[timelineYear-1].conferencePoint);
			
			conferences[timelineYear-1].draw(mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, locationSize);

			for (int i=0; i<paperResults.points.size(); i++) {
				paperResults.points.get(i).auraDot(mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, locationSize*2, paperResults.inferredAuthor, searchCategory);
				if (paperResults.points.get(i).orbital.orbitOpen == false && 
						paperResults.points.get(i).orbital.active == false) {
					paperResults.points.get(i).orbital.active = true;
				}
				if (paperResults.points.get(i).orbital.hoverAuthor.length() > 0) {
					hoverAuthor = paperResults.points.get(i).orbital.hoverAuthor;
				}
			}

			if (hideAuthors == false) {
				paperResults.draw(hoverAuthor, timeline.tHeight);
			}

			timeline.draw(mapWidth);
			
			// Uses the same year-to-index conversion as the paper search, so the timeline
			// highlights only the paper's year.
			int y = conferences.length - (Integer.parseInt(conferences[conferences.length-1].year.trim()) - 
					Integer.parseInt(paperResults.year));
			
			timeline.node.draw(y, timeline.tX, timeline.tY, timeline.tWidth, timeline.tHeight);

		} else {

			// Default view, shown when there is no search, no active node and the all-years view
			// is off: it clears the matches and draws only the current year.
			if (searchCategory == "" && conferenceNodes[timelineYear-1].activeInt == 0 && ui.allYears == false) {
				ui.allYears = false;
				
				activeInts.clear();
			
				conferenceNodes[timelineYear-1].draw(searchHover, hideAuthors, timeline.hover(), ui.hover(), mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, 
						locationSize, organizationResults.inferredAuthor, 
						organizationResults.activeAuthor, organizationResults.activePaper, searchCategory);

				conferences[timelineYear-1].draw(mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, locationSize);

				timeline.draw(mapWidth);
				timeline.node.draw(timeline.tX, timeline.tY, timeline.tWidth, timeline.tHeight);
				
			} else if (ui.allYears == true) {
				
				activeInts.clear();
				
				allNodes.draw(searchHover, hideAuthors, ui.hover(), mapX, mapY, mapWidth, mapHeight, xMod, yMod, zoomLevel, 
						locationSize, organizationResults.inferredAuthor, 
						organizationResults.activeAuthor, organizationResults.activePaper, searchCategory);
			}
		}

		ui.draw(searchCategory);
	}

	/**
	 * On every frame of a pan below the top level, it zooms toward a fixed table index: 3 for an
	 * organization, 2 for an author and 1 for a paper, centred on the target's current position.
	 */
	void pan(float oldX, float oldY) {

		if (zoomLevel < zoomWidths.length) {
			if (conferenceNodes[timelineYear-1].pan == true) {
				if (zoomLevel < zoomWidths.length) {
					zoomJump = 3 - zoomLevel;
				}
				centerX = conferenceNodes[timelineYear-1].points.
						get(conferenceNodes[timelineYear-1].activeInt-1).currX;
				centerY = conferenceNodes[timelineYear-1].points.
						get(conferenceNodes[timelineYear-1].activeInt-1).currY;

			} else if (authorResults.pan == true) {
				if (zoomLevel < zoomWidths.length) {
					zoomJump = 2 - zoomLevel;
				}
				centerX = authorResults.points.
						get(authorResults.displayYear).get(authorResults.authorInt).currX;
				centerY = authorResults.points.
						get(authorResults.displayYear).get(authorResults.authorInt).currY;
				
			} else if (paperResults.pan == true) {
				if (zoomLevel < zoomWidths.length) {
					zoomJump = 1 - zoomLevel;
				}	
				centerX = conferences[timelineYear-1].conferencePoint.currX;
				centerY = conferences[timelineYear-1].conferencePoint.currY;
			}

			zoomIn();
		}

		// Each frame moves the map by one interval-th of the distance from the start point to the
		// results point. For example, with resultsX 300, oldX 600 and interval 6, mapX changes by
		// -50 per frame; after interval frames all three pan flags are cleared.
		float xChange = (resultsX - oldX)/interval;
		float yChange = (resultsY - oldY)/interval;

		if (panStep < interval) {
			mapX += xChange;
			mapY += yChange;
			panStep++;
		} else {
			conferenceNodes[timelineYear-1].pan = false;
			authorResults.pan = false;
			paperResults.pan = false;
			panStep = 0;
		}
	}

	/**
	 * Places the current year's center on the results point and prints its x value.
	 */
	void center() {
		PApplet.println(conferenceNodes[timelineYear-1].centerX);
		mapX = resultsX - conferenceNodes[timelineYear-1].centerX;
		mapY = resultsY - conferenceNodes[timelineYear-1].centerY;
	}
	
	/**
	 * Each call before the last step grows the map by one interval-th of the gap to the target
	 * size. It shifts the origin by the part of that growth that lies left of or above the center,
	 * so the point under centerX stays put.
	 */
	public void zoomIn() {

		if (zoomStep < interval) {

			float diffWidth = (zoomWidths[zoomLevel + zoomJump] - zoomWidths[zoomLevel - 1])/interval;
			float diffHeight = (zoomHeights[zoomLevel + zoomJump] - zoomHeights[zoomLevel - 1])/interval;

			// For example, with mapX 0, width 1000, centerX 250 and diffWidth 726, mapX becomes
			// -181.5.
			mapX -= diffWidth*((centerX - mapX)/mapWidth);
			mapY -= diffHeight*((centerY - mapY)/mapHeight);

			mapWidth += diffWidth;
			mapHeight += diffHeight;

			xMod();
			yMod();

			// The factor is raised to zoomJump+1 so that a zoom across several levels scales the
			// markers as much as the same number of single-level zooms would.
			locationSize *= PApplet.pow(locationScale,zoomJump+1); 

			zoomStep++;
		} else {
			mapWidth = zoomWidths[zoomLevel + zoomJump];
			mapHeight = zoomHeights[zoomLevel + zoomJump];
			zoomLevel = zoomLevel + 1 + zoomJump;
			mapZoomIn = false;
			zoomStep = 0;
			zoomJump = 0;
		} 

		// A map wider than the stage is kept flush with both edges so no empty strip shows; a
		// narrower map is centred instead.
		if (mapWidth > stageWidth) {
			if ((mapX + mapWidth) < stageWidth) {
				mapX = stageWidth - mapWidth ;
			}
			if (mapX > 0) {
				mapX = 0;
			}
		} else {
			xReset();
		}

		if (mapHeight > stageHeight) {
			if ((mapY + mapHeight) < stageHeight) {
				mapY = stageHeight - mapHeight;
			}
			if (mapY > 0) {
				mapY = 0;
			}
		} else {
			yReset();
		}
	}

	public void zoomOut() {

		// The target is computed before the step check because it is used on every frame. A
		// refresh sets zoomJump to zoomLevel-2, which targets index 0; from level 4 that means
		// zoomJump 2 and a final zoomLevel of 1.
		float diffWidth = (zoomWidths[zoomLevel-1] - zoomWidths[zoomLevel-2 - zoomJump])/interval;
		float diffHeight = (zoomHeights[zoomLevel-1] - zoomHeights[zoomLevel-2 - zoomJump])/interval;

		if (zoomStep < interval) {

			mapX += diffWidth*((centerX - mapX)/mapWidth);
			mapY += diffHeight*((centerY - mapY)/mapHeight);

			mapWidth -= diffWidth;
			mapHeight -= diffHeight;

			xMod();
			yMod();

			locationSize /= PApplet.pow(locationScale,zoomJump+1);

			zoomStep++;

		} else {
			mapWidth = zoomWidths[zoomLevel - 2 - zoomJump];
			mapHeight = zoomHeights[zoomLevel - 2 - zoomJump];
			zoomLevel = zoomLevel -1 - zoomJump;
			mapZoomOut = false;
			zoomStep = 0;
			zoomJump = 0;
		}

		if (mapWidth > stageWidth) {
			if ((mapX + mapWidth) < stageWidth) {
				mapX = stageWidth - mapWidth;
			}
			if (mapX > 0) {
				mapX = 0;
			}
		} else {
			xReset();
		}

		if (mapHeight > stageHeight) {
			if ((mapY + mapHeight) < stageHeight) {
				mapY = stageHeight - mapHeight;
			}
			// The top edge may drop to mapHeight/20, which matches the downward offset that yReset
			// applies.
			if (mapY > (mapHeight/20)) {
				mapY = (mapHeight/20);
			}
		} else {
			yReset();
		}
	}

	/**
	 * Fits the tile image into the stage while keeping its aspect ratio. A 1500x750 image (ratio
	 * 2) on a 1000x800 stage (ratio 1.25) gives 1000x500.
	 */
	public void setMapDimensions() {
		float mapWidthInit = map.worldMap1500.width;
		float mapHeightInit = map.worldMap1500.height;

		float mapRatio = mapWidthInit/mapHeightInit;
		float stageRatio = stageWidth/stageHeight;

		if (mapRatio >= stageRatio) {
			mapWidth = stageWidth;
			mapHeight = stageWidth * (mapHeightInit/mapWidthInit);
		} else if (mapRatio < stageRatio) {
			mapHeight = stageHeight;
			mapWidth = stageHeight * mapRatio;
		}

		xReset();		
		yReset();

		xMod();
		yMod();

		// Builds the whole zoom table from the fitted size; this runs only here, so the higher
		// levels keep the sizes computed at construction.
		for (int i = 0; i < zoomWidths.length; i++) {
			zoomWidths[i] = mapWidth * PApplet.pow(zoomMultiplier, i);
			zoomHeights[i] = mapHeight * PApplet.pow(zoomMultiplier, i);
		}

	}

	/**
	 * Repeats the fit but updates only the level-1 table entry.
	 */
	public void setMapMinimum() {
		float mapWidthInit = map.worldMap1500.width;
		float mapHeightInit = map.worldMap1500.height;

		float mapRatio = mapWidthInit/mapHeightInit;
		float stageRatio = stageWidth/stageHeight;

		if (mapRatio >= stageRatio) {
			mapWidth = stageWidth;
			mapHeight = stageWidth * (mapHeightInit/mapWidthInit);
		} else if (mapRatio < stageRatio) {
			mapHeight = stageHeight;
			mapWidth = stageHeight * mapRatio;
		}

		xReset();		
		yReset();

		xMod();
		yMod();

		zoomWidths[0] = mapWidth;
		zoomHeights[0] = mapHeight;
	}

	public void xReset() {
		// Centres the map horizontally on the stage.
		mapX = (stageWidth/2) - (mapWidth/2);
	}

	public void yReset() {
		// Centres the map vertically and then shifts it down by a twentieth of its height; a
		// height of 500 on an 800-high stage gives 400 - 250 + 25 = 175.
		mapY = (stageHeight/2)-(mapHeight/2)+((mapHeight)/20);
	}

	public void xMod() {
		// The offset scales with the map width, so a width of 1000 gives about -27.5.
		xMod = -(mapWidth/36.36f);
	}

	public void yMod() {
		// The offset scales with the map height, so a height of 500 gives about -1.67.
		yMod = -(mapHeight/300);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Acts on the map only when the pointer is not busy with the timeline, the search box, an
		// animation, a pan or the UI. It records the drag offset first so a later drag moves the
		// map without a jump.
		if (timelineActive == false && searchHover == false && mapZoomIn == false && 
				mapZoomOut == false && conferenceNodes[timelineYear-1].pan == false 
				&& ui.hover() == false) {
			dragX = e.getX() - mapX;
			dragY = e.getY() - mapY;
			
			// A left double-click zooms in around the cursor. A Ctrl- or Command-held left click,
			// or a right click, zooms out.
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && zoomLevel < zoomWidths.length) {
				centerX = parent.mouseX;
				centerY = parent.mouseY;
				mapZoomIn = true;
			} else if (((ctrl == true && e.getButton() == MouseEvent.BUTTON1) || 
					e.getButton() == MouseEvent.BUTTON3) && zoomLevel > 1) {
				centerX = parent.mouseX;
				centerY = parent.mouseY;
				mapZoomOut = true;
			}
		} else if (ui.hover() == true && mapZoomIn == false && mapZoomOut == false 
				&& conferenceNodes[timelineYear-1].pan == false) {
			// UI buttons zoom around the stage center rather than the cursor.
			centerX = stageWidth/2;
			centerY = stageHeight/2;
			
			if (ui.hoverButton.equals("zoomIn") && zoomLevel < zoomWidths.length) {
				mapZoomIn = true;
			} else if (ui.hoverButton.equals("zoomOut") && zoomLevel > 1) {
				mapZoomOut = true;
			} else if (ui.hoverButton.equals("refresh")) {
				// Refresh asks the year's nodes to clear their search and, when zoomed, returns
				// straight to level 1.
				conferenceNodes[timelineYear-1].searchReset = true;
				if (zoomLevel != 1) {
					zoomJump = zoomLevel - 2;
					mapZoomOut = true;
				}
			} else if (ui.hoverButton.equals("screenChange")) {
				screenChange = true;
			} else if (ui.hoverButton.equals("allYears") && ui.allYears == false) {
				ui.allYears = true;
			} else if (ui.hoverButton.equals("allYears") && ui.allYears == true) {
				ui.allYears = false;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Dragging works only above level 1 and moves an axis only while the map overhangs the
		// stage on that axis. The left and top edges are clamped at 0.
		if (timelineActive == false && searchHover == false && zoomLevel > 1 && 
				mapZoomIn == false && mapZoomOut == false && 
				conferenceNodes[timelineYear-1].pan == false && ui.hover() == false) {

			if ((mapX + mapWidth) > stageWidth && mapX <= 0) {
				mapX =  e.getX() - dragX;
				if (mapX > 0) {
					mapX = 0;
				}
			}

			if ((mapY + mapHeight) > stageHeight && mapY <= 0) {
				mapY = e.getY() - dragY;
				if (mapY > 0) {
					mapY = 0;
				}
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (timelineActive == false && searchHover == false && mapZoomIn == false && 
				mapZoomOut == false && conferenceNodes[timelineYear-1].pan == false && ui.hover() == false) {
			// A negative rotation zooms in and a positive one zooms out; the two tests cannot both
			// be true for one event.
			if (e.getWheelRotation() < 0 && zoomLevel < zoomWidths.length) {
				centerX = parent.mouseX;
				centerY = parent.mouseY;

				mapZoomIn = true;
			} if (e.getWheelRotation() > 0 && zoomLevel > 1) {
				centerX = parent.mouseX;
				centerY = parent.mouseY;

				mapZoomOut = true;
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Holds the modifier state that mousePressed uses for a modifier-click zoom out.
		if(e.getKeyCode()==KeyEvent.VK_CONTROL || // Windows control key
				e.getKeyCode()==KeyEvent.VK_META){ // Mac command key
			ctrl=true;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) { //Unsets ctrl when key released
		if(e.getKeyCode()==KeyEvent.VK_CONTROL || 
				e.getKeyCode()==KeyEvent.VK_META){ 
			ctrl=false;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
