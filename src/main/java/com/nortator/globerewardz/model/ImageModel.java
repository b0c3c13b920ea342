/*
 * Pairs an image id string with an image model string; both are set by the constructor and each
 * has a getter and setter.
 */
package com.nortator.globerewardz.model;

public class ImageModel {
	private String imageId;
	private String imageModel;

	public ImageModel(String imageId, String imageModel) {
		this.imageId = imageId;
		this.imageModel = imageModel;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageModel() {
		return imageModel;
	}

	public void setImageModel(String imageModel) {
		this.imageModel = imageModel;
	}

}
