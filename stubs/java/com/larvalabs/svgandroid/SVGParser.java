// Stand-in for the svg-android library's SVGParser (com.larvalabs.svgandroid.SVGParser): hands the
// parsing and rendering on to AndroidSVG (com.caverock:androidsvg).
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public class SVGParser {
    private static SVG toSvg(com.caverock.androidsvg.SVG parsed) {
        Picture picture = parsed.renderToPicture();
        SVG svg = new SVG(picture, new RectF(0, 0, picture.getWidth(), picture.getHeight()));
        svg.setBounds(parsed.getDocumentViewBox());
        return svg;
    }

    public static SVG getSVGFromInputStream(InputStream in) {
        try {
            return toSvg(com.caverock.androidsvg.SVG.getFromInputStream(in));
        } catch (SVGParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static SVG getSVGFromString(String svg) {
        try {
            return toSvg(com.caverock.androidsvg.SVG.getFromString(svg));
        } catch (SVGParseException e) {
            throw new RuntimeException(e);
        }
    }
}
