/*
 * Runs once when the application starts: it initialises AppInitializer with the application
 * context and sets up ImageLoader with a thread count of 2 and the builder's defaults.
 */
package de.rallerel.NovoeTV.service;

import android.app.Application;

import de.rallerel.NovoeTV.AppInitializer;
import de.rallerel.NovoeTV.lib.imageloader.ImageLoader;
import de.rallerel.NovoeTV.lib.imageloader.RequestBuilder;

public class NovoeTVApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppInitializer.getInstance().init(this.getApplicationContext());
		ImageLoader.getInstance().init(new RequestBuilder(this).setThreadCount(2).applyDefaults().build());
	}
}
