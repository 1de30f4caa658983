// Stand-in for Minecraft's NativeImage (intermediary class_1011): a decoded PNG (read with javax.imageio).
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    /** read: the stream is read to the end and closed */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            BufferedImage image = ImageIO.read(in);
            if (image == null) throw new IOException("Not a readable image");
            return new class_1011(image);
        }
    }

    /** getWidth */
    public int method_4307() { return checked().getWidth(); }
    /** getHeight */
    public int method_4323() { return checked().getHeight(); }
    /** getColor: ARGB of a pixel */
    public int getColor(int x, int y) { return checked().getRGB(x, y); }

    private BufferedImage checked() {
        if (image == null) throw new IllegalStateException("Image is not allocated.");
        return image;
    }

    @Override
    public void close() { image = null; }
}
