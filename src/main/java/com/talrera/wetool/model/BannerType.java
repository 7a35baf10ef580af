package com.talrera.wetool.model;

/**
 * One banner of the tool tab: its picture (an image key) and the page it opens.
 */
public class BannerType {
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
