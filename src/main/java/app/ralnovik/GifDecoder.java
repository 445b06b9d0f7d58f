/*
 * Decodes an animated GIF from a stream into a list of Android bitmaps with per-frame delays.
 * decode buffers all bytes, reads the header and logical screen descriptor, then walks blocks
 * until the trailer, sizing each with a nested block class. Each image is re-wrapped as a
 * one-image GIF (the shared header plus its own control and image blocks) and handed to
 * BitmapFactory in decodeFrame, which layers it over the previous frame. Per-image state such as
 * the control block, disposal, delay and previous frame lives in fields between those steps.
 */
package app.ralnovik;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder {
    /**
     * Set to 0 at the start of decode and to 2 when the stream is null; the not-GIF result 1 is
     * returned without being stored.
     */
    protected int status;
    protected Bitmap frame;
    protected int frameCount;
    protected ArrayList<Frame> frames;
    /**
     * Base layer for the next image in decodeFrame; it is swapped for an earlier frame when
     * restore-to-previous disposal applies.
     */
    protected Bitmap previousFrame;
    private ImageDescriptor descriptor;
    private ScreenDescriptor screen;
    private GraphicControlBlock control;
    protected int width;
    protected int height;
    /**
     * Disposal method from the pending graphic control block; 0 means no control block has been
     * seen for the current image.
     */
    protected int disposal = 0;
    protected int previousDisposal = 0;
    /**
     * Delay of the pending image in milliseconds, derived from the control block's hundredths of a
     * second.
     */
    protected int delay = 0;
    /**
     * Read position in the buffered GIF bytes; each block constructor is given it and decode
     * advances it by that block's length.
     */
    private int offset = 0;

    /**
     * Builds a one-image GIF in memory (screen descriptor with its color table, the optional
     * control block, this image's descriptor and data, then the 0x3B trailer) and decodes it. When
     * a previous frame exists, the result is drawn over it on a new screen-sized RGB_565 bitmap.
     * If decoding yields nothing, the previous frame is returned unchanged; null comes back only
     * after an IOException.
     */
    @SuppressLint("NewApi")
    private Bitmap decodeFrame() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            try {
                baos.write(this.screen.data);
                int packedFields;
                if (this.control != null) {
                    // The image width and height are little-endian at bytes 5 to 8 of its
                    // descriptor and are compared with the logical screen size.
                    if (this.width != (this.descriptor.data[5] & 255) + ((this.descriptor.data[6] & 255) << 8) || this.height != (this.descriptor.data[7] & 255) + ((this.descriptor.data[8] & 255) << 8)) {
                        // This runs only while the packed byte's low bit is clear. It keeps bits 5
                        // to 7, the disposal method and bit 1, so for example 0x08 (disposal 2)
                        // becomes 0x09.
                        if ((this.control.data[3] & 1) == 0) {
                            // Frame size differs from the screen: rebuild the packed byte with its low bit set
                            packedFields = this.control.data[3] & 224;
                            int bits = this.control.getDisposalMethod();
                            packedFields |= bits << 2;
                            bits = this.control.data[3] & 2;
                            packedFields |= bits;
                            packedFields |= 1;
                            String hex = toHex(packedFields);
                            // The round trip through toHex keeps only the low byte of packedFields
                            // before it is stored back.
                            this.control.data[3] = (byte) Integer.parseInt(hex, 16);
                        }
                    }

                    baos.write(this.control.data);
                }

                baos.write(this.descriptor.data);
                baos.write(59);
                baos.flush();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(baos.toByteArray()));
                Bitmap frame = BitmapFactory.decodeStream(in);
                Bitmap bitmap;
                if (frame != null) {
                    if (this.previousFrame != null) {
                        bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(this.previousFrame, 0.0F, 0.0F, null);
                        canvas.drawBitmap(frame, 0.0F, 0.0F, null);

                        return bitmap;
                    }

                    bitmap = frame;
                    return bitmap;
                }

                bitmap = this.previousFrame;
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Formats the low byte as two uppercase hex digits: 9 gives "09", and 0x1F9 gives "F9" after
     * cutting to the last two characters.
     */
    private static String toHex(int n) {
        String result = Integer.toHexString(n).toUpperCase();

        if (result.length() < 2) {
            while (result.length() < 2) {
                result = "0".concat(result);
            }
        } else if (result.length() > 2) {
            result = result.substring(result.length() - 2);
        }

        return result;
    }

    /**
     * Buffers the whole stream in memory and closes it afterwards, also when a read fails. A read
     * failure propagates; a close failure is only logged.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int len;

        try {
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return baos.toByteArray();
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    /**
     * Returns 0 after reaching the trailer, 1 when the first three bytes are not "GIF", and 2 for
     * a null stream. Unknown block types and data ending before the trailer raise IOException.
     */
    public final int decode(InputStream in) throws IOException {
        this.status = 0;
        this.frameCount = 0;
        this.offset = 0;
        this.frames = new ArrayList<>();
        if (in != null) {
            byte[] data = readAll(in);
            try {
                this.screen = new GifDecoder.ScreenDescriptor(data, this.offset);
                this.offset += this.screen.length;
                // Logical screen width and height are little-endian 16-bit values at bytes 6 to 9,
                // after the six header bytes.
                this.width = ((this.screen.data[6] & 255) + ((this.screen.data[7] & 255) << 8));
                this.height = ((this.screen.data[8] & 255) + ((this.screen.data[9] & 255) << 8));
                String head = new String(this.screen.data, 0, 3);
                if (head.equals("GIF")) {
                    // 0x3B is the GIF trailer. Each pass consumes one block at offset: an image
                    // (0x2C) or an extension (0x21).
                    while (data[this.offset] != 59) {
                        int delayHundredths;
                        int previousIndex;
                        if (data[this.offset] == 44) {
                            this.descriptor = new GifDecoder.ImageDescriptor(data, this.offset);
                            this.offset += this.descriptor.length;
                            ++this.frameCount;
                            // Restore to previous (3) sets the base back before this frame is drawn.
                            if (this.previousDisposal > 0 && this.previousDisposal == 3) {
                                // frameCount already includes this image. At the fourth image this
                                // index is 2, so the base becomes stored frame 1. For the first
                                // two images it is 0 or less and the base is null.
                                previousIndex = this.frameCount - 2;
                                Bitmap bitmap = null;
                                if (previousIndex > 0) {
                                    bitmap = this.getFrame(previousIndex - 1);
                                }

                                this.previousFrame = bitmap;
                            }

                            this.frame = this.decodeFrame();
                            this.frames.add(new GifDecoder.Frame(this.frame, this.delay));
                            this.previousDisposal = this.disposal;
                            this.previousFrame = this.frame;
                            // The control block, disposal and delay apply to one image only, so they
                            // reset after each frame.
                            this.control = null;
                            this.disposal = 0;
                            this.delay = 0;
                        } else if (data[this.offset] == 33) {
                            // -7, -1 and -2 are the signed forms of the labels 0xF9 (graphic
                            // control), 0xFF (application) and 0xFE (comment); label 0x01 is plain
                            // text.
                            if (data[this.offset + 1] == -7) {
                                this.control = new GifDecoder.GraphicControlBlock(data, this.offset);
                                this.offset += this.control.length;
                                this.disposal = this.control.getDisposalMethod();
                                // A control block without a disposal method is recorded as 1, so
                                // disposal stays 0 only while no control block precedes the image.
                                if (this.disposal == 0) {
                                    this.disposal = 1;
                                }

                                // For example, delay bytes 0x0A 0x00 give 10 hundredths, stored as
                                // 100 ms.
                                delayHundredths = (this.control.data[4] & 255) + ((this.control.data[5] & 255) << 8);
                                this.delay = delayHundredths * 10;
                            } else if (data[this.offset + 1] == -1) {
                                // Application, comment and plain text extensions are only measured
                                // and skipped; their contents are not used.
                                GifDecoder.ApplicationBlock application = new GifDecoder.ApplicationBlock(data, this.offset);
                                this.offset += application.length;
                            } else if (data[this.offset + 1] == -2) {
                                GifDecoder.CommentBlock comment = new GifDecoder.CommentBlock(data, this.offset);
                                this.offset += comment.length;
                            } else {
                                if (data[this.offset + 1] != 1) {
                                    throw new IOException();
                                }

                                PlainTextBlock plainText = new PlainTextBlock(data, this.offset);
                                this.offset += plainText.length;
                            }
                        } else {
                            throw new IOException();
                        }
                    }
                } else {
                    return 1;
                }
            } catch (IndexOutOfBoundsException e) {
                throw new IOException("Truncated or malformed GIF data", e);
            }
        } else {
            this.status = 2;
        }

        return this.status;
    }

    /**
     * Wraps the index by frameCount, so with 4 frames index 9 returns frame 1. Returns null before
     * any frame has been decoded.
     */
    public final Bitmap getFrame(int frameIndex) {
        if (this.frameCount <= 0) {
            return null;
        } else {
            int index = frameIndex % this.frameCount;
            return this.frames.get(index).bitmap;
        }
    }

    /**
     * Copies one image: the 10-byte descriptor including the separator, the local color table when
     * the flag in byte 9 is set, the LZW minimum code size byte, and all data sub-blocks through
     * the zero terminator.
     */
    final class ImageDescriptor {
        public byte[] data;
        public int length;

        public ImageDescriptor(byte[] data, int offset) {
            int localColorTableFlag = (data[offset + 9] & 128) != 0 ? 1 : 0;
            int localColorTableSize = data[offset + 9] & 7;
            this.length = 10;
            if (localColorTableFlag != 0) {
                // The table takes 3 * 2^(n+1) bytes, where n is the low three bits; n = 7 gives
                // 768 bytes.
                this.length = (int) (this.length + Math.pow(2.0D, localColorTableSize + 1) * 3.0D);
            }

            // skip the LZW minimum code size, then walk the data sub-blocks up to the terminator
            ++this.length;
            int blockSize = data[offset + this.length] & 255;
            ++this.length;

            // Each size byte is followed by that many data bytes. For example, sizes 255, 10, 0
            // add 1 + 255 + 1 + 10 + 1 = 268 bytes.
            while (blockSize != 0) {
                this.length += blockSize;
                blockSize = data[offset + this.length] & 255;
                ++this.length;
            }

            this.data = new byte[this.length];
            System.arraycopy(data, offset, this.data, 0, this.length);
        }
    }

    /**
     * Holds the fixed 8-byte graphic control extension: introducer, label, block size, packed
     * fields, two delay bytes, transparent color index and terminator.
     */
    final class GraphicControlBlock {
        public byte[] data;
        public int length = 8;

        public GraphicControlBlock(byte[] data, int offset) {
            this.data = new byte[8];
            System.arraycopy(data, offset, this.data, 0, 8);
        }

        public final int getDisposalMethod() {
            // The disposal method is bits 2 to 4 of the packed byte; for example, 0x09 & 0x1C =
            // 0x08, shifted right by 2 gives 2.
            return (this.data[3] & 28) >> 2;
        }
    }

    /**
     * Comment extension: two header bytes, then sub-blocks whose first size byte sits at offset +
     * 2.
     */
    final class CommentBlock {
        public byte[] data;
        public int length = 2;

        public CommentBlock(byte[] data, int offset) {
            int blockSize = data[offset + 2] & 255;
            ++this.length;

            while (blockSize != 0) {
                this.length += blockSize;
                blockSize = data[offset + this.length] & 255;
                ++this.length;
            }

            this.data = new byte[this.length];
            System.arraycopy(data, offset, this.data, 0, this.length);
        }
    }

    /**
     * Plain text extension: 15 fixed bytes come before the first sub-block size byte.
     */
    final class PlainTextBlock {
        public byte[] data;
        public int length = 15;

        public PlainTextBlock(byte[] data, int offset) {
            int blockSize = data[offset + 15] & 255;
            ++this.length;

            while (blockSize != 0) {
                this.length += blockSize;
                blockSize = data[offset + this.length] & 255;
                ++this.length;
            }

            this.data = new byte[this.length];
            System.arraycopy(data, offset, this.data, 0, this.length);
        }
    }

    /**
     * Copies the 6-byte header, the 7-byte logical screen descriptor and, when the flag in byte 10
     * is set, the global color table. decodeFrame reuses these bytes as the head of every
     * one-image GIF.
     */
    final class ScreenDescriptor {
        public byte[] data;
        public int length;

        public ScreenDescriptor(byte[] data, int offset) {
            int globalColorTableFlag = (data[offset + 10] & 128) != 0 ? 1 : 0;
            int globalColorTableSize = data[offset + 10] & 7;
            this.length = 13;
            if (globalColorTableFlag != 0) {
                this.length = (int) (this.length + Math.pow(2.0D, globalColorTableSize + 1) * 3.0D);
            }

            this.data = new byte[this.length];
            System.arraycopy(data, offset, this.data, 0, this.length);
        }
    }

    /**
     * Application extension: 14 fixed bytes (introducer, label, block size and an 11-byte
     * identifier) come before the sub-blocks.
     */
    final class ApplicationBlock {
        public byte[] data;
        public int length = 14;

        public ApplicationBlock(byte[] data, int offset) {
            int blockSize = data[offset + 14] & 255;
            ++this.length;

            while (blockSize != 0) {
                this.length += blockSize;
                blockSize = data[offset + this.length] & 255;
                ++this.length;
            }

            this.data = new byte[this.length];
            System.arraycopy(data, offset, this.data, 0, this.length);
        }
    }

    /**
     * One decoded bitmap and its delay in milliseconds.
     */
    static final class Frame {
        public Bitmap bitmap;
        public int delay;

        public Frame(Bitmap bitmap, int delay) {
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }
}
