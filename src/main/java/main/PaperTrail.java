/*
 * Processing sketch that opens a 1280x720 window at 60 frames per second and hands each frame to a
 * Canvas. Before each frame's update, it switches the window in or out of full screen when the
 * loaded map sets its screenChange flag.
 */
package main;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import processing.core.PApplet;

public class PaperTrail extends PApplet {

	int appColor, appWidth, appHeight;
	Canvas canvas;
	private boolean fullScreen = false;

	public static void main(String args[]) {
		PApplet.main(new String[] { "main.PaperTrail"} );
	}

	public void setup() {
		frame.setTitle("Paper Trail");
		frame.setResizable(true);
		
		size(1280, 720, JAVA2D);
		frame.requestFocus();
		frameRate(60);

		canvas = new Canvas(this);
		
		background(0);
		noStroke();
		smooth();
	}

	// the main draw function
	public void draw() {
		// toggles the window into and out of full screen when the map requests it
		if (canvas.isLoaded && !canvas.firstLoad && canvas.map.screenChange){
			GraphicsDevice myGraphicsDevice = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice();
			if (!fullScreen) {
				// AWT only allows setUndecorated on a frame that is not displayable, so the frame
				// is disposed first.
				frame.dispose();
				frame.setUndecorated(true);
				myGraphicsDevice.setFullScreenWindow(frame);
				frame.setVisible(true);
				frame.requestFocus();
				
				// Clearing the flag makes each request toggle only once.
				canvas.map.screenChange = false;
				fullScreen = true;
			} else if (fullScreen) {
				frame.dispose();
				frame.setUndecorated(false);
				myGraphicsDevice.setFullScreenWindow(null);
				frame.setVisible(true);
				// Restores the size set in setup.
				frame.setSize(1280, 720);
				frame.requestFocus();
				canvas.map.screenChange = false;
				fullScreen = false;
			}
		}
		background(0);
		canvas.update();
	}
}
