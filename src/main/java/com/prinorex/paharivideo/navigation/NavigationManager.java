/*
 * Declares two navigation callbacks, one taking a menu item and back-stack flag.
 */
package com.prinorex.paharivideo.navigation;

public interface NavigationManager {
    void defaultFragment(int selectedMenuItem, boolean addToBackStack);

    void favouriteFragment();
}
