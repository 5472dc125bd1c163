/*
 * Base for game screens, holding the game context and an active flag; subclasses override the
 * empty hooks.
 */
package zennerel.base;

import zennerel.SaladGame;

public abstract class Screen
{
	protected SaladGame context;
	protected boolean active;


	public Screen(SaladGame context) {
		this.context = context;
	}
	
	public void onInput(TimeSpanPair timeSpanPair) {}
	
	/**
	 * Sets the field before calling onActiveChanged, so an override can read the new value through
	 * isActive.
	 */
	public final void setActive(boolean active)
	{
		this.active = active;
		onActiveChanged();
	}
	
	public void onShow() {}
	
	public void onActiveChanged() {}
	
	public final boolean isActive()
	{
		return active;
	}
	
}
