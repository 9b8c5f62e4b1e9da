/*
 * Contract for an activity that hosts a SlidingMenu: it sets the view behind the content, switches
 * between content and the primary or secondary menu, and turns sliding of the action bar on or
 * off.
 */
package cn.veltezo.nbooking.view.menu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
	
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean enabled);

}
