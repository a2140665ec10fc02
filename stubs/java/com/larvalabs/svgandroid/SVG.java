// Stand-in for the svg-android library's SVG (com.larvalabs.svgandroid.SVG): a parsed picture and its
// limits; the parsing is handed on to AndroidSVG (see SVGParser).
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

public class SVG {
    private final Picture picture;
    private final RectF limits;
    private RectF bounds;

    public SVG(Picture picture, RectF limits) {
        this.picture = picture;
        this.limits = limits;
    }

    void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }

    public Picture getPicture() {
        return picture;
    }

    public RectF getLimits() {
        return limits;
    }

    public RectF getBounds() {
        return bounds;
    }
}
