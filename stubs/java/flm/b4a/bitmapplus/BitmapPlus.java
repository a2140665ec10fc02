// Stand-in for the B4A BitmapPlus library (flm.b4a.bitmapplus.BitmapPlus).
package flm.b4a.bitmapplus;

import android.graphics.Bitmap;

public class BitmapPlus {
    public Bitmap createScaledBitmap(Bitmap source, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(source, width, height, filter);
    }
}
