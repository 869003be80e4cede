package map;

import processing.core.PApplet;
import processing.core.PImage;

public class TiledMap {
	
	private PApplet parent;
	
	// the world map image, whose proportions set the map's proportions
	public PImage worldMap1500;
	
	public TiledMap(PApplet parent){
		this.parent = parent;
		worldMap1500 = parent.loadImage("map/worldMap1500.png");
	}
	
	//draw call
	public void draw(float mapX, float mapY, float mapWidth, float mapHeight){
		parent.image(worldMap1500, mapX, mapY, mapWidth, mapHeight);
	}
}
