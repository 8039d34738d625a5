/*
 * Vertical, horizontally centred icon-over-label view built from meeting_ly_phone_icon. Its first
 * background colour, icon and text come from the PhoneIconView XML attributes, falling back to the
 * fcu3_70 colour and the common_img_people drawable. The setters later replace any of these from
 * resource ids.
 */
package com.galvonex.meeting.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.galvonex.common.ui.widget.RoundImageView
import com.galvonex.meeting.common.R
import com.galvonex.meeting.common.databinding.MeetingLyPhoneIconBinding

class PhoneIconView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val m_Binding: MeetingLyPhoneIconBinding

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // inflate attaches the layout to this view and returns this view, so bind finds iconImage
        // and iconText among its children.
        val rootView = inflate(context, R.layout.meeting_ly_phone_icon, this)
        m_Binding = MeetingLyPhoneIconBinding.bind(rootView)
        // attrs may be null, in which case every lookup below returns its default.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PhoneIconView)
        m_Binding.iconImage.delegate.setBackgroundColor(
                ta.getColor(
                        R.styleable.PhoneIconView_piv_background,
                        ContextCompat.getColor(context, R.color.fcu3_70)
                )
        )
        m_Binding.iconImage.setImageResource(
                ta.getResourceId(
                        R.styleable.PhoneIconView_piv_icon,
                        R.drawable.common_img_people
                )
        )
        // There is no default text, so without piv_text the label is set to null and shows
        // nothing.
        m_Binding.iconText.text = ta.getString(R.styleable.PhoneIconView_piv_text)
        // The TypedArray is recycled only after every attribute has been read, since it must not
        // be used once recycled.
        ta.recycle()
    }

    /**
     * Resolves the colour resource against this view's context, then sets it through the image's
     * delegate, the same path piv_background takes.
     */
    fun setIconBackground(@ColorRes resId: Int) {
        m_Binding.iconImage.delegate.setBackgroundColor(ContextCompat.getColor(context, resId))
    }

    fun setImageResource(@DrawableRes resId: Int) {
        m_Binding.iconImage.setImageResource(resId)
    }

    fun setText(@StringRes textRes: Int) {
        m_Binding.iconText.setText(textRes)
    }

    /**
     * Gives callers the bound RoundImageView directly, for changes the setters do not cover.
     */
    val iconImageView: RoundImageView
            get() = m_Binding.iconImage
}
