/*
 * Stand-in for the side-menu library's callback, which no registry serves: a small working
 * replacement holding the two calls ActionTabActivity answers.
 */
package com.devspark.sidenavigation;

public interface ISideNavigationCallback {

	void onSideNavigationItemClick(int itemId);

	void onToggleSideNavigation(boolean state);
}
