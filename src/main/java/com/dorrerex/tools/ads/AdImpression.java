package com.dorrerex.tools.ads;

/**
 * An ad counts one impression, once it is loaded and not yet displayed.
 */
public class AdImpression {
    private boolean loaded;
    private boolean displayed;

    public boolean shouldImpress() {
        return loaded && !displayed;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
}
