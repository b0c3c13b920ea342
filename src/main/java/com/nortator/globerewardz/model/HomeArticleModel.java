/*
 * Holds an article's title and image string, each exposed through a read-only getter.
 */
package com.nortator.globerewardz.model;

public class HomeArticleModel {
    private String articleTitle;
    private String articleImage;

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleImage() {
        return articleImage;
    }
}
