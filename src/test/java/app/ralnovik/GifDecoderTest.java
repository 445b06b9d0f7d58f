/*
 * Builds tiny GIF89a images in memory and checks what GifDecoder makes of them. The checks cover
 * the frame count, each frame's delay in milliseconds, how getFrame indexes past the end, decoding
 * again on the same instance, disposal handling, and the status codes or exception for bad input.
 * Robolectric runs the Android classes the decoder uses.
 */
package app.ralnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    /** A 1x1 GIF89a with a two-color table and one frame per delay (hundredths of a second). */
    private static byte[] gif(int... delays) {
        // Passes an all-zero array of the same length, so every frame gets disposal 0.
        return gif(new int[delays.length], delays);
    }

    /** The same, each frame with its disposal method (0 for none) and its delay. */
    private static byte[] gif(int[] disposals, int... delays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes());
        out.writeBytes(new byte[]{1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255});
        out.writeBytes(new byte[]{0x21, (byte) 0xFE, 2, 'h', 'i', 0}); // comment block, skipped
        for (int i = 0; i < delays.length; i++) {
            int delay = delays[i];
            // The disposal method sits two bits up in its byte, and the delay is split low byte
            // first: 300 becomes 44, then 1.
            out.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, (byte) (disposals[i] << 2), (byte) delay, (byte) (delay >> 8), 0, 0});
            out.writeBytes(new byte[]{0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0});
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    private static void assertFrames(GifDecoder decoder, int... delaysMs) {
        assertEquals(delaysMs.length, decoder.getFrameCount());
        for (int i = 0; i < delaysMs.length; i++) {
            assertEquals(delaysMs[i], decoder.frames.get(i).delay);
        }
    }

    @Test
    public void decodesFramesWithDelaysAndDecodesAgain() throws Exception {
        byte[] data = gif(7, 300, 12);
        GifDecoder decoder = new GifDecoder();

        assertEquals(0, decoder.decode(new ByteArrayInputStream(data)));
        // Delays go in as hundredths of a second and come back as milliseconds, ten times larger:
        // 7 becomes 70 and 300 becomes 3000.
        assertFrames(decoder, 70, 3000, 120);
        // With three frames, index 4 must return the same object as index 1, because 4 mod 3 is 1.
        assertSame(decoder.getFrame(1), decoder.getFrame(4));
        assertNotSame(decoder.getFrame(0), decoder.getFrame(1));

        // A second decode on the same instance still reports three frames, so decode starts over
        // instead of appending.
        assertEquals(0, decoder.decode(new ByteArrayInputStream(data)));
        assertFrames(decoder, 70, 3000, 120);
    }

    @Test
    public void restoreToPreviousDrawsTheNextFrameOnTheEarlierBase() throws Exception {
        GifDecoder decoder = new GifDecoder();
        decoder.decode(new ByteArrayInputStream(gif(new int[]{1, 3, 1}, 5, 5, 5)));

        // Frame 2 says "restore to previous", so frame 3 is drawn over frame 1 as frame 2 was.
        assertEquals(shadowOf(decoder.getFrame(1)).getDescription(), shadowOf(decoder.getFrame(2)).getDescription());
    }

    @Test
    public void notGifNullAndTruncated() throws Exception {
        GifDecoder decoder = new GifDecoder();
        byte[] data = gif(5, 5);
        byte[] notGif = data.clone();
        notGif[0] = 'P';

        // A changed first signature byte gives status 1, and a null stream gives 2.
        assertEquals(1, decoder.decode(new ByteArrayInputStream(notGif)));
        assertEquals(2, decoder.decode(null));
        // Cutting the last four bytes removes the trailer and the end of the last frame. That case
        // throws IOException instead of returning a status.
        assertThrows(java.io.IOException.class,
                () -> new GifDecoder().decode(new ByteArrayInputStream(Arrays.copyOf(data, data.length - 4))));
    }
}
