/*
 * Host part: Robolectric (the host here) has no JPEG encoder behind android.graphics.YuvImage, so a
 * snapshot would be an empty file. This shadow encodes the NV21 picture as a JPEG with the JDK's ImageIO,
 * as the phone's framework would.
 */
package launcher;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage realObject;

    /**
     * Unlike YuvImage, quality is ignored (ImageIO's default applies), and a bad quality,
     * rectangle or null stream is not rejected with IllegalArgumentException.
     */
    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // YUY2, which YuvImage also encodes, gives false here.
        if (realObject.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = realObject.getYuvData();
        int width = realObject.getWidth();
        int height = realObject.getHeight();
        BufferedImage image = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rectangle.height(); y++) {
            for (int x = 0; x < rectangle.width(); x++) {
                int px = rectangle.left + x;
                int py = rectangle.top + y;
                int luma = yuv[py * width + px] & 0xFF;
                int chroma = width * height + (py / 2) * width + (px / 2) * 2;
                int v = (yuv[chroma] & 0xFF) - 128;
                int u = (yuv[chroma + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        try {
            return ImageIO.write(image, "jpg", stream);
        }
        catch (IOException e) {
            return false;
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
