/*
 * Shows a splash screen with a progress bar while it loads conference data over HTTP in steps, one
 * step per call. The caller calls draw() once per frame: draw() renders the splash and then calls
 * load(), returning true once every year is loaded. The first load() call fetches the conference
 * list and the author, paper and organization name lists. It and each later call build the
 * Conference and ConferenceNodes for one year, and also fold that year into allNodes.
 */
package main;

import java.util.List;
import java.util.Vector;

import map.Conference;
import map.ConferenceNodes;

import org.jdom.Document;
import org.jdom.Element;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class Loading {

	public PApplet parent;
	/**
	 * Holds the number of conference years, not a year value; it serves as the step count and the
	 * array length.
	 */
	public int timelineYear;
	
	Element root;
	Document searchXML;
	
	public ConferenceNodes[] conferenceNodes;
	public ConferenceNodes allNodes;	// this will store all the by-year information required for search to search all of the data
	public Conference[] conferences;
	public List<Element> conferencesData;	
	
	/**
	 * Each list is filled on the first load() call with the text of every child element of its
	 * response.
	 */
	public Vector<String> namesList = new Vector<String>(), papersList = new Vector<String>(), organizationsList = new Vector<String>();
	
	private int[] authorColor = new int[2];
	private int[] paperColor = new int[2];
	private int conferenceColor;
	private PFont condensedFont;
	
	/**
	 * Counts the years loaded so far, so it is also the index of the next year to load.
	 */
	private int loadingCycle = 0;
	private boolean loadComplete = false;
	private String loadingText = "";
	private int loadingMax = 0;
	
	private PImage splash;
	private LoadXML loadXML = new LoadXML();
	
	public Loading(PApplet p, int[] authorC, int[] paperC, int conferenceC, PFont condensed){
		parent = p;
			
		authorColor = authorC;
		paperColor = paperC;
		conferenceColor = conferenceC;
		condensedFont = condensed;
		
		splash = parent.loadImage("UI/logoSplash.png");
		
		// Built empty here and then filled one year at a time through addYear.
		allNodes = new ConferenceNodes(parent, authorColor, paperColor, condensedFont);
	}
	
	public boolean draw(){
		parent.background(0);
		parent.imageMode(PApplet.CENTER);
		parent.image(splash, (parent.width/2), (parent.height/2)-20);
		parent.imageMode(PApplet.CORNER);

		parent.fill(150);
		parent.textFont(condensedFont, 15);
		parent.textAlign(PApplet.LEFT, PApplet.TOP);
		parent.text(loadingText, parent.width/2 - parent.width/8 + 1, parent.height - parent.height/12 + 2);
		
		// Before the first step loadingMax is still 0, so mapping would use an empty range; for
		// example, 5 of 10 years on a 1280-wide window gives a 160-pixel fill.
		if (loadingCycle > 0){
			float loadingMap = PApplet.map(loadingCycle, 0, loadingMax, 0, parent.width/4);
			parent.fill(150);
			parent.rect(parent.width/2 - parent.width/8, parent.height - parent.height/12 - 5, parent.width/4, 2);
			parent.fill(255);
			parent.rect(parent.width/2 - parent.width/8, parent.height - parent.height/12 - 5, loadingMap, 2);
		}
		
		// Load runs after drawing, so the text shown is from the previous step.
		return load();
	}
	
	// reads the data from the server, one conference year per call, and builds the nodes for each year
	public boolean load(){
		if (loadingCycle == 0){
			root = loadXML.url("http://papertrail.example/return/conference");
			conferencesData = root.getChildren("conference");
			// With zero conferences this call returns true at once.
			timelineYear = conferencesData.size();
			loadingMax = timelineYear;
			
			conferences = new Conference[timelineYear];
			conferenceNodes = new ConferenceNodes[timelineYear];
			
			root = loadXML.url("http://papertrail.example/return/author");
			List<Element> namesData = root.getChildren();
			for (int i = 0; i < namesData.size(); i++){
				namesList.add(namesData.get(i).getText());
			}
			
			root = loadXML.url("http://papertrail.example/return/paper");
			List<Element> papersData = root.getChildren();
			for (int i = 0; i < papersData.size(); i++){
				papersList.add(papersData.get(i).getText());
			}
			
			root = loadXML.url("http://papertrail.example/return/organization");
			List<Element> organizationsData = root.getChildren();
			for (int i = 0; i < organizationsData.size(); i++){
				organizationsList.add(organizationsData.get(i).getText());
			}
			
		} 
		
		// This block also runs on the first call, so year 0 loads in the same frame as the name
		// lists.
		if (loadingCycle < timelineYear){
			Element conference = conferencesData.get(loadingCycle);
			// Each conference element needs year, city, state, lat and long children, or
			// getChild(...).getText() throws.
			conferences[loadingCycle] = new Conference(parent, conference.getChild("year").getText(), conference.getChild("city").getText(), conference.getChild("state").getText(), conference.getChild("lat").getText(), conference.getChild("long").getText(), conferenceColor);
			
			root = loadXML.url("http://papertrail.example/return/organizationsbyyear/?year=", conference.getChild("year").getText());
			List<Element> organizationData = root.getChildren();
			conferenceNodes[loadingCycle] = new ConferenceNodes(parent, organizationData, authorColor, paperColor, condensedFont);
			
			// Copying the paper total here lets the Conference report it without its own node set.
			conferences[loadingCycle].totalPapers = conferenceNodes[loadingCycle].totalPapers;
			
			allNodes.totalPapers += conferenceNodes[loadingCycle].totalPapers;
			allNodes.addYear(organizationData);
			
			loadingText = "Loading data for year " + conference.getChild("year").getText();
			loadingCycle++;
		}
		

		// Once reached, later calls skip both blocks and keep returning true.
		if (loadingCycle == timelineYear){
			loadComplete = true;
		}
		
		return loadComplete;
	}
}
