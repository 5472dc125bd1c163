/*
 * Declares the platform-specific services the game calls through one interface: opening file
 * streams by name, app lifecycle control, root path and version queries, app rating, banner
 * control and dialog notifications.
 */
package zennerel.base;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public interface PlatformFiles
{	
	/**
	 * Both openers declare FileNotFoundException, so callers must handle a file that cannot be
	 * opened.
	 */
	public FileOutputStream openWrite(String filename) throws FileNotFoundException;
	
	public FileInputStream openRead(String filename) throws FileNotFoundException;
	
	public void pause();
	
	public void resume();
	
	public void exit();
	
	public void reset();
	
	public String getRootPath();
	
	public String getVersion();
	
	public void rateApp();
	
	// ad banner
	public void show();
	
	public void hide();
	
	public void refresh();
	
	public void activate();
	
	public void deactivate();
	
	public void dialogOpened();
	
	public void dialogClosed();
	
	public void onDialogShown();
	
	public void onEnter();
	
	public void onExit();


}
