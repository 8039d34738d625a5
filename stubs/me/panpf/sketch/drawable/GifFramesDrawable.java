package me.panpf.sketch.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Stand-in for the Sketch image library's GIF drawable: the GIF's frames, decoded with Glide's
 * GIF decoder, played as an AnimationDrawable (once for a loop count of 1, else over and over).
 */
public class GifFramesDrawable extends AnimationDrawable implements SketchGifDrawable {

    /** The GIF's frames, or null when the data is no GIF with at least one frame. */
    public static GifFramesDrawable decode(Resources res, byte[] data) {
        StandardGifDecoder decoder = new StandardGifDecoder(new PlainBitmapProvider());
        decoder.setData(new GifHeaderParser().setData(data).parseHeader(), data);
        if (decoder.getStatus() != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            return null;
        }
        GifFramesDrawable drawable = new GifFramesDrawable();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                return null;
            }
            drawable.addFrame(new BitmapDrawable(res, frame), decoder.getDelay(i));
        }
        return drawable;
    }

    @Override
    public void setLoopCount(int loopCount) {
        setOneShot(loopCount == 1);
    }

    private static class PlainBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
