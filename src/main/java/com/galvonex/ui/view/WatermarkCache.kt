package com.galvonex.ui.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.melvenix.android.config.MelvenixApplication
import com.melvenix.android.util.DensityUtil
import com.dornemex.eas.eclite.cache.LruCache

object WatermarkCache {
    /**
     * Holds at most 10 generated bitmaps.
     */
    private val bitmaps: LruCache<String, Bitmap> = LruCache(10)

    /**
     * generate watermark bitmap
     * @param markTexts text to draw
     * @param color text color
     * @param width bitmap width
     * @param height bitmap height
     * @return bitmap if bitmap generated successfully, null instead
     */
    fun getMarkBitmap(markTexts: Array<String>, color: Int, width: Int, height: Int): Bitmap? {
        val key = buildCacheKey(markTexts, color, width, height)
        // A hit returns the bitmap already drawn for the same texts, colour and size.
        return if (bitmaps.get(key) == null) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.strokeWidth = 1f
            paint.style = Paint.Style.FILL
            // Alpha is dropped here. WatermarkDrawable applies the colour's alpha when it draws
            // the bitmap.
            paint.color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
            paint.xfermode = null
            paint.textSize =
                DensityUtil.dip2px(MelvenixApplication.getContext(), PAINT_TEXT_SIZE.toFloat()).toFloat()

            // column spacing
            val hDis = DensityUtil.dip2px(MelvenixApplication.getContext(), H_SPACE.toFloat())
            // row spacing
            val vDis = DensityUtil.dip2px(MelvenixApplication.getContext(), V_SPACE.toFloat())
            // calculate the width of each watermark
            val textWidthArray = FloatArray(markTexts.size)
            for (i in markTexts.indices) {
                textWidthArray[i] = paint.measureText(markTexts[i])
            }
            var bitmap: Bitmap? = null
            try {
                // ARGB_4444 takes half the memory of ARGB_8888 for a full-size overlay.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                val mCanvas = Canvas(bitmap)
                // Rotating the canvas tilts every row by 6 degrees.
                mCanvas.rotate(-6f)
                // For a height of 1000 px, the first row sits at y = 100. Each later row is vDis
                // lower (160 px at density 2).
                var y = height / 10
                var rowCount = 0
                while (y <= height) {
                    // Odd rows are shifted by the first text's width, so the texts stagger between
                    // rows.
                    val rowOffset = rowCount % 2 * paint.measureText(markTexts[0])
                    // Each row starts a full width left of the canvas, so the tilted rows still
                    // reach the left edge.
                    var startX = -width + rowOffset
                    var colCount = 0
                    while (startX < width) {
                        mCanvas.drawText(
                            markTexts[colCount % markTexts.size],
                            startX,
                            y.toFloat(),
                            paint
                        )
                        // Texts alternate along the row, each followed by the hDis gap.
                        startX += textWidthArray[colCount % markTexts.size] + hDis
                        colCount++
                    }
                    y += vDis
                    rowCount++
                }
                mCanvas.save()
            } catch (e: OutOfMemoryError) {
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                    bitmap = null
                }
            }
            if (bitmap != null) {
                bitmaps.put(key, bitmap)
            }
            bitmap
        } else {
            bitmaps.get(key)
        }
    }

    /**
     * the text generate cache key
     * @param markTexts the text to draw
     * @param color text color
     * @param width bitmap width
     * @param height bitmap height
     * @return the cache key
     */
    private fun buildCacheKey(
        markTexts: Array<String>,
        color: Int,
        width: Int,
        height: Int
    ): String {
        return markTexts.joinToString("") { "${it.length}:$it" } + "|" + color + "|" + width + "|" + height
    }

    private const val PAINT_TEXT_SIZE = 15
    private const val H_SPACE = 50 //column spacing
    private const val V_SPACE = 80 //row spacing
}
