/*
 * Finds and updates items in the main activity's options menu. updateMenuItemTitle reads the main
 * menu through ActivityProvider at call time, copies the title of the chosen sub-menu entry into
 * the suffix of another item's "prefix:suffix" title, enables the sub-menu item and makes the
 * updated item visible. The constructor's assignment compiles only because MainActivity implements
 * ActivityProvider.
 */
package appsupport;

import android.view.Menu;
import android.view.MenuItem;

import java.util.StringTokenizer;

import jalrotec.video.crossword.MainActivity;

public class MenuHelper {
	private final ActivityProvider activityProvider;
	
	public interface ActivityProvider{
		MainActivity getActivity();
	}
	
	public MenuHelper(final MainActivity activityProvider) {
		this.activityProvider = activityProvider;
	}
	
	/**
	 * Searches only the top level of the menu; items inside sub-menus are not found.
	 */
	public synchronized MenuItem findItemById(final Menu menu, int id)
	{
		if (menu != null && menu.size() > 0)
		{
			for(int i = 0; i< menu.size(); i++)
			{
				final MenuItem mi = menu.getItem(i);
				if (mi.getItemId() == id)
					return mi;
			}
		}
		return null;
	}
	
	public synchronized MenuItem findItemByTitle(final Menu menu, final String title)
	{
		for(int i = 0; i< menu.size(); i++)
		{
			if (menu.getItem(i).getTitle().equals(title))
				return menu.getItem(i);
		}
		return null;		
	}	
	
	/**
	 * Returns the text before the first colon, or the whole title if it has none. A title that is
	 * empty or made only of colons has no token, so NoSuchElementException is thrown.
	 */
	public synchronized String extractTitlePrefix(String title){
		StringTokenizer tok = new StringTokenizer(title, ":");
		return tok.nextToken();
	}
	
	public synchronized void updateMenuItemTitle(final int itemId, final int subMenuId, 
			final int subMenuItemId)
	{
		String newMenuItemTitleEndPart = "";
		
		// Both lookups use findItemById, so itemId and subMenuId must be top-level entries of the
		// main menu.
		MenuItem sourceMenuItem = findItemById(
			this.activityProvider.getActivity().getMainMenu(), itemId);
		
		final MenuItem subMenuItem = 
			findItemById(this.activityProvider.getActivity().getMainMenu(), subMenuId);		
		
		if (subMenuItem != null)
		{
			final Menu subMenu = subMenuItem.getSubMenu();
			for(int i = 0; i< subMenu.size(); i++)
			{
				final MenuItem menuItem = subMenu.getItem(i);
				if (menuItem.getItemId() == subMenuItemId)
				{
					// If several entries share subMenuItemId, the last one's title is kept.
					newMenuItemTitleEndPart = menuItem.getTitle().toString();
				}
			}
			subMenuItem.setEnabled(true);
		}
		
		if (sourceMenuItem != null)
		{
			// Any space after the colon is dropped: "Language: English" with the chosen entry
			// "Deutsch" becomes "Language:Deutsch". If no entry matched, the title becomes
			// "Language:".
			sourceMenuItem.setTitle(extractTitlePrefix(
					sourceMenuItem.getTitle().toString()) + ":" + 
				newMenuItemTitleEndPart);
			sourceMenuItem.setVisible(true);
		}
	}
	
	public synchronized void uncheckAll(Menu menu)
	{
		for(int i = 0; i< menu.size(); i++)
		{
			menu.getItem(i).setChecked(false);
		}
	}
	
	
}
