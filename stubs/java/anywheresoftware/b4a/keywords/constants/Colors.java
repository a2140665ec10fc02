// Stand-in for the B4A core library's Colors keyword (anywheresoftware.b4a.keywords.constants.Colors).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int White = 0xFFFFFFFF;
    public static final int DarkGray = 0xFF444444;
    public static final int Transparent = 0;

    public static int RGB(int r, int g, int b) {
        return ARGB(255, r, g, b);
    }

    public static int ARGB(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
