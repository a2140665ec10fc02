package anywheresoftware.b4a.agraham.svg;

import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Wrapper class for the Android SVG library.
 */
@BA.ShortName("SVG")
@BA.Version(1.5f)
@BA.Author("Sample Author")
public class SVGWrapper {
	/**
	 * Null until one of the Initialize methods or CreateFromStream runs; every getter dereferences
	 * it, so calling them first throws a NullPointerException.
	 */
	private SVG svg;
    public void LIBRARY_DOC() {}
	/**
	 * Initializes the SVG file
	 * <BR>Example: <code>Initialize("", "logo.svg")</code>
	 * @param filename the file to open
	 */
	public void Initialize(String dir, String filename) throws IOException {
		// An empty dir opens the file from the app's assets, as in the logo.svg example.
		File.InputStreamWrapper in = File.OpenInput(dir,filename);
		try {
			Initialize2(in.getObject());
		} finally {
			in.Close();
		}
	}
	/**
	 * 	Creates an SVG file from a (previously generated) inputStream
	 * @param inputstream
	 */
	public void Initialize2(InputStream inputstream) {
		svg = SVGParser.getSVGFromInputStream(inputstream);
	}
	/**
	 * 	Creates an SVG file from a (previously generated) String
	 * @param svgstring
	 */
	public void Initialize3(String svgstring) {
		svg = SVGParser.getSVGFromString(svgstring);
	}
	/**
	 *	Returns Whether the SVG file has been initialized 
	 * @return boolean value
	 */
	public boolean IsInitialized() {
		return (svg!=null);
	}

	public Drawable CreatePictureDrawable() {
		 return svg.createPictureDrawable();
	}

	public void DrawPicture(CanvasWrapper canvas, Rect destrect) {
		canvas.canvas.drawPicture(svg.getPicture(), destrect);
	}

	public int getHeight() {
		return svg.getPicture().getHeight();
	}

	public Picture getPicture() {
		return svg.getPicture();
	}

	public int getWidth() {
		return svg.getPicture().getWidth();
	}

	public CanvasWrapper.RectWrapper getLimits() {
		return recthelper(svg.getLimits());
	}

	public CanvasWrapper.RectWrapper getBounds() {
		return recthelper(svg.getBounds());
	}
	
	// Converts a RectF to a RectWrapper; a null RectF gives an empty rect
	private CanvasWrapper.RectWrapper recthelper(RectF rectf) {
		CanvasWrapper.RectWrapper rect = new CanvasWrapper.RectWrapper();
		if (rectf!=null)
			rect.Initialize((int)rectf.left, (int)rectf.top, (int)rectf.right, (int)rectf.bottom);
		else
			rect.Initialize(0,0,0,0);
		return rect;
	}
	
	public void CreateFromStream(InputStream istream) {
		Picture p = Picture.createFromStream(istream);
		// Replaces any previously parsed SVG; getLimits then reports an all-zero rect.
		this.svg = new SVG(p, new RectF(0,0,0,0)); // limits are unknown, so an empty rect is used
	}

	public void WriteToStream(OutputStream ostream) {
		this.svg.getPicture().writeToStream(ostream);
	}

	public double getVersion() {
		return version;
	}
	/**
	 * Kept in step with the 1.5 in the class's Version annotation by hand.
	 */
	private static final double version = 1.5d;
}
