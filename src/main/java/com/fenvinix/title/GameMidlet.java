/*
 * MIDlet entry point: the constructor publishes itself through a static field, and startApp builds
 * one GameScreen on its Display, which is kept if startApp runs again; quit ends the application.
 */
package com.fenvinix.title;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class GameMidlet extends MIDlet {
	private GameScreen screen;

	public static GameMidlet instance;

	public GameMidlet() {
		instance = this;
	}

	public void startApp() {
		if (screen == null)
			screen = new GameScreen(Display.getDisplay(this));
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public final void quit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
