/*
 * Read-only holder for one news item's id, title, description and image string, all set in the
 * constructor.
 */
package com.nortator.globerewardz.model;

public class HomeNewsModel {
    private String newsId;
    private String newsTitle;
    private String newsDesc;
    private String newsImage;

    /**
     * The order is newsId, newsTitle, newsDesc, newsImage; the getters return the title, image and
     * description.
     */
    public HomeNewsModel(String newsId, String newsTitle, String newsDesc, String newsImage) {
        this.newsId = newsId;
        this.newsTitle = newsTitle;
        this.newsDesc = newsDesc;
        this.newsImage = newsImage;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsDesc() {
        return newsDesc;
    }
}
