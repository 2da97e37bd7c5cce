/*
 * JavaFX entry point: main runs AppDelegate.launch before Application.launch, and start builds the
 * headquarters stage, runs startup, then shows and refreshes it.
 */
package net.evmetec.java.FGFP.gui;

import javafx.application.Application;
import javafx.stage.Stage;

import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.AppScreen;

public class AppMain extends Application
{
	@Override
	public void start(Stage primaryStage)
	{
		try
		{
			AppScreen.callFleetHeadquarterStage();
			AppDelegate.call().startup();
			
			AppScreen.callFleetHeadquarterStage().showAndRefresh();

		}
		catch(Exception e)
		{
			// Failures are only logged, so start returns normally and the window may never be
			// shown.
			CPLogger.debug(e);
		}
	}

	public static void main(String[] args)
	{
		AppDelegate.launch(AppMain.class, args);
		
		Application.launch(args);
	}
}
