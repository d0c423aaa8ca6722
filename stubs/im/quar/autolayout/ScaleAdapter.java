// Stands in for the autolayout library's scale hook (im.quar.autolayout, not served): lets the
// app change the design-to-screen scale for a screen size.
package im.quar.autolayout;

public interface ScaleAdapter {
    float adapt(float scale, int screenWidth, int screenHeight);
}
