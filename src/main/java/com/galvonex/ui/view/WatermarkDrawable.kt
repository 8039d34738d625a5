/*
 * Paints a tiled text watermark over a background colour, taking the bitmap from WatermarkCache
 * keyed by texts, colour and bound size. Nothing is drawn while a bound edge is zero or the cache
 * returns null.
 */
package com.galvonex.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class WatermarkDrawable(
    private val context: Context, private val markTexts: Array<String>,
    private val textColor: Int, private val bgColor: Int
) :
    Drawable() {
    override fun draw(canvas: Canvas) {
        // Right and bottom serve as the size, which equals width and height only when the bounds
        // start at the origin.
        val width = bounds.right
        val height = bounds.bottom
        if (width == 0 || height == 0) {
            return
        }

        //bitmap resource
        val bitmap = WatermarkCache.getMarkBitmap(markTexts, textColor, width, height) ?: return
        val count = canvas.save()

        //Draw the background
        canvas.drawColor(bgColor)
        val paint = Paint()
        // WatermarkCache paints the text with the colour's alpha stripped, so the alpha is applied
        // here to the whole bitmap instead.
        paint.alpha = Color.alpha(textColor)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        canvas.restoreToCount(count)
    }

    /**
     * Alpha and colour filter requests are ignored, and the opacity is always reported as
     * TRANSLUCENT.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
