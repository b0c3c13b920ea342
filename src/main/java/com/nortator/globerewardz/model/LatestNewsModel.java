/*
 * Read-only holder for one news entry's id, title, description, image string and date string, all
 * stored as given.
 */
package com.nortator.globerewardz.model;

public class LatestNewsModel {
    private String newsId;
    private String newstitle;
    private String newsDescription;
    private String newsImage;
    private String newsDate;

    /**
     * The order is newsId, newstitle, newsDescription, newsImage, newsDate; the date is kept as
     * text and never parsed.
     */
    public LatestNewsModel(String newsId, String newstitle, String newsDescription, String newsImage, String newsDate) {
        this.newsId = newsId;
        this.newstitle = newstitle;
        this.newsDescription = newsDescription;
        this.newsImage = newsImage;
        this.newsDate = newsDate;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public String getNewsDescription() {
        return newsDescription;
    }

    public String getNewsDate() {
        return newsDate;
    }
}
