package com.netease.vcloud.video.render.texture;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Builds generated textures as alpha-premultiplied BGRA byte buffers.
 */
public class GeneratedTexture {

    private static final int[] gridColors = new int[]{
        0xff0000ff,       0xff00ffff,        0xff00ff00,        0xffff00ff,
        0xffffffff,       0x400000ff,        0x4000ff00,        0xff00ffff,
        0xffff00ff,       0x0000ff00,        0x800000ff,        0xff000000,
        0xffffff00,       0xffff00ff,        0xffffff00,        0xffff0000
    };

    private static final int COARSE_SIZE = 64;

    private static final ByteBuffer coarseBuffer = buildCoarseBuffer();

    private static final int FINE_SIZE = 64;

    private static final ByteBuffer fineBuffer = buildFineBuffer();

    /**
     * Builds the COARSE texture: a 4x4 grid of colored squares, with the first and the last
     * pixel forced to white.
     */
    private static ByteBuffer buildCoarseBuffer() {
        // Bytes go B, G, R, A, with color channels multiplied by alpha.
        final int bytesPerPixel = 4;
        byte[] buf = new byte[COARSE_SIZE * COARSE_SIZE * bytesPerPixel];

        final int numElem = 4;
        // 64 / 4 = 16, so each grid cell is 16x16 pixels. COARSE_SIZE must stay a multiple of
        // numElem, or row / div reaches 4 and colorNum passes 15.
        final int div = COARSE_SIZE / numElem;
        for (int i = 0; i < buf.length; i += bytesPerPixel) {
            int pixelNum = i / bytesPerPixel;
            int row = pixelNum / COARSE_SIZE;
            int col = pixelNum % COARSE_SIZE;

            int cellRow = row / div;
            int cellCol = col / div;

            // Example: row 20, col 40 gives cell (1, 2), so colorNum = 6.
            int colorNum = cellRow * numElem + cellCol;

            int color = gridColors[colorNum];
            // Byte 0 is pixel (0, 0) and buf.length - 4 is pixel (63, 63).
            if (i == 0 || i == buf.length - bytesPerPixel) {
                color = 0xffffffff;
            }

            int alpha = (color >> 24) & 0xff;
            int red = (color >> 16) & 0xff;
            int green = (color >>  8) & 0xff;
            int blue = (color >>  0) & 0xff;
            // Example: alpha 0x40 = 64 gives f ≈ 0.251, so blue 255 becomes 64. The float-to-byte
            // cast truncates.
            float f = alpha/255f;
            buf[i]     = (byte) (blue * f);       // blue
            buf[i + 1] = (byte) (green * f);    // green
            buf[i + 2] = (byte) (red * f);    // red
            buf[i + 3] = (byte) alpha;
        }

        // Rewound to position 0 below, so a reader gets the texture from its first byte.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(buf.length);
        byteBuf.put(buf);
        ((Buffer) byteBuf).position(0);
        return byteBuf;
    }

    /**
     * Builds the FINE texture: four quadrants, each a two-color checker board whose square
     * size is given by a bit mask.
     */
    private static ByteBuffer buildFineBuffer() {
        final int bytesPerPixel = 4;

        byte[] buf = new byte[FINE_SIZE * FINE_SIZE * bytesPerPixel];

        // The corners are hard-coded for a 64-pixel side, so FINE_SIZE must stay 64. The four
        // calls cover the quadrants without overlap.
        fillRect(buf, 0, 0, 32, 32, 0xff0000ff, 0xffff0000, 1);
        fillRect(buf, 32, 32, 64, 64, 0xff0000ff, 0xff00ff00, 2);
        fillRect(buf, 0, 32, 32, 64, 0xffff0000, 0xff00ff00, 4);
        fillRect(buf, 32, 0, 64, 32, 0xffffffff, 0xff000000, 8);

        ByteBuffer byteBuf = ByteBuffer.allocateDirect(buf.length);
        byteBuf.put(buf);
        ((Buffer) byteBuf).position(0);
        return byteBuf;
    }

    /**
     * Fills a rectangle with a checker board: a pixel takes color1 where row and column
     * agree on the sqSize bits, else color2.
     */
    private static  void fillRect(byte[] buf, int from_x, int from_y, int end_x, int end_y, int color1, int color2, int sqSize) {
        final int bytesPerPixel = 4;

        int col, row, a, r, g, b;
        for (row = from_y; row < end_y; row++) {
            // Stride uses FINE_SIZE, so this only suits the FINE buffer.
            int rowBgLength = row*FINE_SIZE*bytesPerPixel;

            for (col = from_x; col < end_x; col++) {
                int pos = rowBgLength + col*bytesPerPixel;
                // sqSize should be a single bit, giving squares of that many pixels. Example:
                // sqSize 8, row 3, col 9 gives 0 ^ 8, so the pixel takes color2.
                boolean isBg = ((row & sqSize) ^ (col & sqSize)) == 0;
                int color = isBg ? color1 : color2;
                a = (color >> 24) & 0xff;
                r = (color >> 16) & 0xff;
                g = (color >> 8) & 0xff;
                b = (color) & 0xff;

                float f = a/255f;
                buf[pos] =   (byte) (b * f);  //b
                buf[pos + 1] = (byte) (g * f);  //g
                buf[pos + 2] = (byte) (r * f);  //r
                buf[pos + 3] = (byte) a;   //a
            }
        }
    }

    /**
     * Image types.
     */
    public enum Image {
        COARSE,
        FINE
    }
}
