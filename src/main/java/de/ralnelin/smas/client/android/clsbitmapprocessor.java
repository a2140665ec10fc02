/*
 * A class module with two bitmap helpers. _calculatesamplesize picks a power-of-two divisor that
 * keeps a bitmap at least as large as a requested size, and _scalebitmap shrinks a bitmap by such
 * a divisor, and can mirror it, through one scale matrix. The class BA is built once per instance,
 * and the sub table is loaded once and shared by all instances.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsbitmapprocessor extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is built only on the first call per instance, while class_globals is raised on every
     * call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.ralnelin.smas.client.android.clsbitmapprocessor");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (ba.getClass().getName().endsWith("ShellBA")) {
                ba.raiseEvent2(null, true, "CREATE", true, ("de.ralnelin.smas.client.android.clsbitmapprocessor"), ba);
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
       public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Returns SubNotFound for every name, so no sub is handled by this method.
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
 * The largest power of two by which the bitmap can be divided while staying at least
 * reqWidth x reqHeight.
 */
public int  _calculatesamplesize(CanvasWrapper.BitmapWrapper _bmp,int _reqwidth,int _reqheight) throws Exception{
int _samplesize = 0;
_samplesize = (int) (1);
// A zero or negative requested size returns 1, which means no reduction.
if (_reqwidth>0 && _reqheight>0) { 
// Integer division. Example: a 1000x800 bitmap with a 200x150 request: 500x400 passes and gives 2;
// 250x200 passes and gives 4; 125 is below 200, so the result is 4.
while (_bmp.getWidth()/(_samplesize*2)>=_reqwidth && _bmp.getHeight()/(_samplesize*2)>=_reqheight) {
_samplesize = (int) (_samplesize*2);
 }
 };
return _samplesize;
}
/**
 * The bitmap divided by the sample size, optionally filtered and mirrored.
 */
public CanvasWrapper.BitmapWrapper  _scalebitmap(CanvasWrapper.BitmapWrapper _bmp,int _samplesize,boolean _filter,boolean _fliphorizontal,boolean _flipvertical) throws Exception{
CanvasWrapper.BitmapWrapper _result = null;
android.graphics.Matrix _matrix = null;
_result = new CanvasWrapper.BitmapWrapper();
_matrix = new android.graphics.Matrix();
// A negative factor mirrors that axis. For example, sample size 4 with a horizontal flip gives the
// scale (-0.25, 0.25). createBitmap applies the matrix to the whole source, and filter turns on
// smoothing.
_matrix.setScale((_fliphorizontal ? -1.0F : 1.0F)/_samplesize,(_flipvertical ? -1.0F : 1.0F)/_samplesize);
_result.setObject(android.graphics.Bitmap.createBitmap(_bmp.getObject(),0,0,_bmp.getWidth(),_bmp.getHeight(),_matrix,_filter));
return _result;
}
}
