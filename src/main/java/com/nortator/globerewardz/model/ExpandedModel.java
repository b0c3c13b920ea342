/*
 * Holds an icon either as an int, icon_image, or as a string, icon_img. Until their setters run,
 * they are 0 and null.
 */
package com.nortator.globerewardz.model;

public class ExpandedModel {

	private int icon_image;
	private String icon_img;

	public int getIcon_image() {
		return icon_image;
	}

	public void setIcon_image(int icon_image) {
		this.icon_image = icon_image;
	}

	public String getIcon_img() {
		return icon_img;
	}

	public void setIcon_img(String icon_img) {
		this.icon_img = icon_img;
	}

}
