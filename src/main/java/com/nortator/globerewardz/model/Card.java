package com.nortator.globerewardz.model;

/**
 * Data model for list items shown in a RecyclerView: the name of the card
 * and the imageId identifying a Drawable.
 */
public class Card {

	/**
	 * There is no constructor, so imageId starts at 0 and name at null.
	 */
	public int imageId;
	public String name;

}
