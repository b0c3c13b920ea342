/*
 * One navigation entry with an int icon id and a text label.
 */
package com.nortator.globerewardz.model;

public class NavDrawerItem {
    private int iconId;
    private String navItem;

    public NavDrawerItem(int iconId, String navItem) {
        this.iconId = iconId;
        this.navItem = navItem;
    }

    /**
     * Leaves iconId at 0 and navItem null until the setters run.
     */
    public NavDrawerItem() {
    }


    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getNavItem() {
        return navItem;
    }

    public void setNavItem(String navItem) {
        this.navItem = navItem;
    }
}
