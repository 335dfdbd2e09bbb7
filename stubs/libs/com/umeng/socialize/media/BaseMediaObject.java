// Stand-in for Umeng U-Share's media base class (the real SDK is not on Maven Central): holds what
// the app puts into a share.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mText;
    protected String mTitle = "";
    protected String mDescription = "";
    protected UMImage mThumb;

    public BaseMediaObject() {
    }

    public BaseMediaObject(String url) {
        this.mText = url;
    }

    public String toUrl() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        this.mThumb = thumb;
    }
}
