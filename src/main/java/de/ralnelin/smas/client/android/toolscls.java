/*
 * Turns a bitmap into a picture of a fixed size: it scales the image by the smaller of the width
 * and height ratios so the aspect ratio is kept, centres it, and draws it over a canvas filled
 * with the list background colour. An instance must go through _initialize before use. The first
 * call builds the BA and loads the sub table, which later instances share through a static field.
 * _composephotobitmap only forwards its arguments to _processbitmap.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class toolscls extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Filled by the first instance that initializes and reused by later instances, so the subs are
     * looked up only once per process.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only on the first call; a repeated _initialize only reruns
        // class_globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.ralnelin.smas.client.android.toolscls");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (ba.getClass().getName().endsWith("ShellBA")) {
                ba.raiseEvent2(null, true, "CREATE", true, ("de.ralnelin.smas.client.android.toolscls"), ba);
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
       public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Nothing is dispatched by name here; every call answers SubNotFound.
        return BA.SubDelegator.SubNotFound;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * The list views' image post-processor: the picture is fitted into width x height, keeping its
 * aspect, centred on the list background.
 */
public CanvasWrapper.BitmapWrapper  _composephotobitmap(CanvasWrapper.BitmapWrapper _bmp,String _key,int _width,int _height) throws Exception{
return _processbitmap(_bmp,_key,_width,_height);
}
public CanvasWrapper.BitmapWrapper  _processbitmap(CanvasWrapper.BitmapWrapper _bmp,String _key,int _width,int _height) throws Exception{
CanvasWrapper _cv = null;
CanvasWrapper.BitmapWrapper _result = null;
CanvasWrapper.RectWrapper _dest = null;
double _scale = 0;
int _w = 0;
int _h = 0;
_cv = new CanvasWrapper();
_result = new CanvasWrapper.BitmapWrapper();
_dest = new CanvasWrapper.RectWrapper();
// Example: fitting a 400x200 bitmap into 100x100 gives min(0.25, 0.5) = 0.25, so the image is
// drawn at 100x50.
_scale = anywheresoftware.b4a.keywords.Common.Min(_width/(double)_bmp.getWidth(),_height/(double)_bmp.getHeight());
// The cast truncates, so the drawn size can fall a pixel short of the exact scaled size.
_w = (int) (_bmp.getWidth()*_scale);
_h = (int) (_bmp.getHeight()*_scale);
_result.InitializeMutable(_width,_height);
_cv.Initialize2(_result.getObject());
// The whole target is filled first, so the margins left by the aspect fit show the list
// background.
_cv.DrawColor(global._listbackgroundcolor);
// Continuing the example: left = (100-100)/2 = 0 and top = (100-50)/2 = 25, which gives the rect
// 0,25 to 100,75.
_dest.Initialize((int) ((_width-_w)/2.0),(int) ((_height-_h)/2.0),(int) ((_width-_w)/2.0)+_w,(int) ((_height-_h)/2.0)+_h);
// A null source rect takes the whole bitmap and draws it into dest.
_cv.DrawBitmap(_bmp.getObject(),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),_dest.getObject());
return _result;
}
}
