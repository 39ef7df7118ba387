// Stand-in for FlycoTabLayout's CustomTabEntity: only what this app calls.
package com.flyco.tablayout.listener;

/** One tab: its title and the icons for the selected and the unselected state. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
