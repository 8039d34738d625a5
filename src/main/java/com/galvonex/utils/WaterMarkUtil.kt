/*
 * Fetches watermark settings from the server, keeps them in FocusPrefs and paints them onto views
 * through WatermarkDrawable. requestWatermark sends GetWaterMarkInfoRequest only when FocusPrefs
 * says one is due. handleWatermarkResponse stores the time, the enabled flag, both texts and
 * whether server texts were obtained; on failure it stores a string resource and a masked user
 * name instead. The apply methods take the stored texts as defaults, so if they run before a
 * response arrives they show whatever was saved last. Views get the drawable as their background
 * or foreground, or through an overlay on older platforms.
 */
package com.galvonex.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.melvenix.android.config.MelvenixApplication
import com.melvenix.android.data.prefs.FocusPrefs
import com.melvenix.android.util.StringUtils
import com.melvenix.client.R
import com.dornemex.eas.eclite.model.Me
import com.dornemex.emp.config.user.UserConfig
import com.galvonex.domain.WaterMarkInfo
import com.galvonex.log.Logger
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.request.GetWaterMarkInfoRequest
import com.galvonex.ui.view.WatermarkDrawable

object WaterMarkUtil {

    private const val TAG = "WaterMarkUtil"

    private fun handleWatermarkResponse(response: Response<*>) {
        // The time is stamped before the result is checked, so a failed request also records when
        // the attempt was made.
        FocusPrefs.setWatermarkRequestTime(System.currentTimeMillis())
        // The server's answer switches the watermark on or off; without one the switches stay.
        if (response.isSuccess && response.result != null) {
            FocusPrefs.setShowWaterMark((response.result as WaterMarkInfo).enabled)
            UserConfig.getInstance().setWaterMarkEnabled((response.result as WaterMarkInfo).enabled)
        }
        // Server texts are kept only when both are non-empty. If either is missing, the defaults
        // below are used, even though the enabled flag above has already been applied.
        if (response.isSuccess && response.result != null && !(response.result as WaterMarkInfo).firstWatermark.isNullOrEmpty() && !(response.result as WaterMarkInfo).secondWatermark.isNullOrEmpty()) {
            Logger.log(
                TAG, "getWatermark success, first=${
                    (response.result as WaterMarkInfo).firstWatermark
                }.second=${(response.result as WaterMarkInfo).secondWatermark}"
            )

            FocusPrefs.setFirstWatermark((response.result as WaterMarkInfo).firstWatermark)
            FocusPrefs.setSecondWatermark((response.result as WaterMarkInfo).secondWatermark)
            FocusPrefs.setWatermarkFetched(true)
        } else {
            // A successful response that lacks one text carries no error, so in that case the log
            // shows an empty message.
            val errorMessage = response.error?.errorMessage ?: ""
            Logger.log(TAG, "getWatermark failed, load default. errorMessage=$errorMessage")
            FocusPrefs.setFirstWatermark(MelvenixApplication.getContext().getString(R.string.ext_486))
            val me = Me.get()
            // A null user name becomes empty, which makes maskName return the phone or email part
            // alone.
            FocusPrefs.setSecondWatermark(maskName(me.name ?: ""))
            FocusPrefs.setWatermarkFetched(false)
        }
    }

    @JvmStatic
    fun requestWatermark() {
        if (!FocusPrefs.isWatermarkRequestNeeded()) {
            return
        }

        val req = GetWaterMarkInfoRequest(null)
        RequestManager
            .getInstance()
            .sendRequest((req as Request<*>)).subscribe { response ->
                handleWatermarkResponse(response)
            }
    }

    @JvmStatic
    fun applyWatermark(
        context: Context,
        view: View,
        firstText: String = FocusPrefs.getFirstWatermark(),
        secondText: String = FocusPrefs.getSecondWatermark(),
        textColor: Int = ContextCompat.getColor(context, R.color.watermark_textcolor_chat),
        bgColor: Int = ContextCompat.getColor(context, R.color.chat_bg)
    ) {
        // The default arguments are resolved at call time from FocusPrefs and the chat colour
        // resources.
        applyWatermarkToView(context, view, firstText, secondText, textColor, bgColor)
    }

    @JvmStatic
    fun applyWatermarkToView(
        context: Context,
        view: View,
        firstText: String,
        secondText: String,
        textColor: Int,
        bgColor: Int
    ) {
        val drawable = WatermarkDrawable(
            context, arrayOf(firstText, secondText),
            textColor, bgColor
        )
        // Setting the drawable as background replaces whatever background the view already had.
        view.background = drawable
    }

    @JvmStatic
    fun applyDefaultWatermark(activity: Activity, view: View) {
        // A caller whose argument is typed as Activity reaches this overload, which uses the plain
        // text colour and a transparent background over the view. A caller with a Context type
        // gets the chat-coloured background variant below.
        applyWatermarkToActivity(activity, view)
    }

    @JvmStatic
    fun applyDefaultWatermark(context: Context, view: View) {
        applyWatermark(context, view)
    }

    @JvmStatic
    fun applyWatermarkToActivity(
        activity: Activity,
        view: View,
        firstText: String = FocusPrefs.getFirstWatermark(),
        secondText: String = FocusPrefs.getSecondWatermark(),
        textColor: Int = ContextCompat.getColor(activity, R.color.watermark_textcolor),
        bgColor: Int = ContextCompat.getColor(activity, R.color.transparent)
    ) {
        val drawable = WatermarkDrawable(
            activity, arrayOf(firstText, secondText),
            textColor, bgColor
        )
        // View.foreground exists only from API 23. Older versions add an overlay over the
        // activity's content instead, and the view argument is not used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.foreground = drawable
        } else {
            applyWatermarkToDecor(
                activity, firstText, secondText, textColor,
                bgColor
            )
        }
    }

    @JvmStatic
    fun clearWatermark(activity: Activity, view: View) {
        // Clearing goes through the apply path with empty texts and transparent colours; it does
        // not remove the drawable.
        applyWatermarkToActivity(
            activity, view, "",
            "", ContextCompat.getColor(activity, R.color.transparent),
            ContextCompat.getColor(activity, R.color.transparent)
        )
    }

    @JvmStatic
    fun applyWatermarkToDecor(
        activity: Activity, firstTxt: String, secondTxt: String, textColor: Int, bgColor: Int
    ) {
        val content = activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        // Only the last child of the content root is checked for the tag. The overlay is therefore
        // reused only while nothing has been added after it; otherwise another overlay is stacked
        // on top.
        val topView: View = content.getChildAt(content.childCount - 1)
        if ("com.galvonex.utils.WaterMarkUtil" == (topView.tag)) {
            topView.setBackground(
                WatermarkDrawable(
                    activity, arrayOf(firstTxt, secondTxt),
                    textColor, bgColor
                )
            )
        } else {
            val frameLayout = FrameLayout(activity)
            frameLayout.setTag("com.galvonex.utils.WaterMarkUtil")
            frameLayout.setBackground(
                WatermarkDrawable(
                    activity, arrayOf(firstTxt, secondTxt),
                    textColor, bgColor
                )
            )
            // Added last, the tagged FrameLayout covers the content area, and later calls find it
            // and repaint it.
            content.addView(frameLayout)
        }
    }

    /**
     * desensitize name
     *
     * @param name before
     */
    @JvmStatic
    fun maskName(name: String): String {
        val me = Me.get()
        val mPhone = me.defaultPhone
        val mEmail = me.email
        // With no name, the result is the phone, then the email's local part, then empty. With a
        // name, the result is its first four characters plus the phone's last four digits, so
        // "Alexander" with phone 13800001234 gives "Alex1234"; without a phone it is the name
        // prefix plus the email's local part.
        if (StringUtils.isEmpty(name)) {
            return if (StringUtils.isEmpty(mPhone)) {
                if (StringUtils.isEmpty(mEmail)) {
                    ""
                } else {
                    stripEmailDomain(mEmail)
                }
            } else {
                mPhone
            }
        } else {
            val tempName: String = if (name.length > 4) {
                name.substring(0, 4)
            } else {
                name
            }
            return if (!StringUtils.isEmpty(mPhone)) {
                // The phone must have at least four characters, or substring throws.
                tempName + mPhone.substring(mPhone.length - 4, mPhone.length)
            } else if (!StringUtils.isEmpty(mEmail)) {
                tempName + stripEmailDomain(mEmail)
            } else {
                ""
            }
        }
    }

    /**
     * Returns the part of an email address before '@'
     *
     * @param str   email address
     */
    @JvmStatic
    private fun stripEmailDomain(str: String): String {
        if (StringUtils.isEmpty(str)) {
            return ""
        }
        val index = str.indexOf('@')
        return if (index > 0) {
            str.substring(0, index)
        } else str
    }
}
