package com.welneria.desktop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import zennerel.base.PlatformFiles;

/**
 * The desktop start's PlatformFiles: the game's files (settings.dat) live in one folder. The ad
 * banner and the app-store rating are plain stand-ins here, not rebuilt: each hook only writes a
 * log line.
 */
public final class DesktopFiles implements PlatformFiles
{
	private final File root;
	
	public DesktopFiles(String rootPath)
	{
		root = new File(rootPath);
	}
	
	@Override
	public FileOutputStream openWrite(String filename) throws FileNotFoundException
	{
		root.mkdirs();
		return new FileOutputStream(new File(root, filename));
	}
	
	@Override
	public FileInputStream openRead(String filename) throws FileNotFoundException
	{
		return new FileInputStream(new File(root, filename));
	}
	
	@Override
	public String getRootPath()
	{
		return root.getPath();
	}
	
	@Override
	public String getVersion()
	{
		return "1.0";
	}
	
	// Screens call these while they are built, before Gdx.app exists.
	private static void standIn(String hook)
	{
		System.out.println("[platform] " + hook + " (stand-in: no ad banner or app store on the desktop)");
	}
	
	@Override
	public void rateApp() { standIn("rate app"); }
	
	@Override
	public void pause() { standIn("pause"); }
	
	@Override
	public void resume() { standIn("resume"); }
	
	@Override
	public void exit() { standIn("exit"); }
	
	@Override
	public void reset() { standIn("ad reset"); }
	
	@Override
	public void show() { standIn("ad show"); }
	
	@Override
	public void hide() { standIn("ad hide"); }
	
	@Override
	public void refresh() { standIn("ad refresh"); }
	
	@Override
	public void activate() { standIn("ad activate"); }
	
	@Override
	public void deactivate() { standIn("ad deactivate"); }
	
	@Override
	public void dialogOpened() { standIn("ad dialog opened"); }
	
	@Override
	public void dialogClosed() { standIn("ad dialog closed"); }
	
	@Override
	public void onDialogShown() { standIn("ad dialog shown"); }
	
	@Override
	public void onEnter() { standIn("ad enter"); }
	
	@Override
	public void onExit() { standIn("ad exit"); }
}
