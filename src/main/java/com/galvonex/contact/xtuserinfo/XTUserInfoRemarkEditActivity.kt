/*
 * Screen for editing a person's remark. It fills the text field from the "remarks" intent extra,
 * takes the target id from the "id" extra, and requests the keyboard 350 ms after setup. The title
 * bar's right button sends a SetPersonInfoRemarkRequest with the current text. On success it
 * returns the text to the caller as the "remarks" result extra with RESULT_OK and finishes; on
 * error it shows the error message and stays open. A text watcher shows the clear button only
 * while the text holds a character above 0x20.
 */
package com.galvonex.contact.xtuserinfo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.LoadingHelper
import com.melvenix.android.util.ToastHelper
import com.melvenix.android.util.ResUtils
import com.melvenix.client.R
import com.galvonex.common.util.AppHandler
import com.galvonex.common.util.KeyboardUtil
import com.galvonex.contact.request.SetPersonInfoRemarkRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response

class XTUserInfoRemarkEditActivity : SwipeBackActivity() {

    /**
     * Stays empty when the "id" extra is absent, and the request is then sent with an empty id.
     */
    private var id = ""

    private lateinit var rText: EditText
    private lateinit var rClear: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_info_remarks)
        initActionBar(this)
        // initView must run before initListener, because initListener uses the lateinit views that
        // initView assigns.
        initView()
        initListener()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setRightBtnText(R.string.btn_save)
        titleBar.setTopTitle(R.string.user_info_modify_remarks)
        titleBar.setTopRightClickListener {
            LoadingHelper.getInstance().showLoading(this, ResUtils.getString(R.string.extfriend_remark_saving))
            var remarks = rText.text.toString()
            if ("null" == rText.text.toString()) {
                // a plain "null" remark is sent with a trailing space
                remarks = "null "
            }
            RequestManager.getInstance()
                .putRequest(SetPersonInfoRemarkRequest(id, remarks, object : Response.Listener<Boolean?>() {
                    override fun onSuccess(b: Boolean?) {
                        if (LoadingHelper.getInstance().isShowing()) {
                            LoadingHelper.getInstance().dismissLoading()
                        }
                        val intent = Intent()
                        // Returns the text as typed, so a "null" remark comes back to the caller
                        // without the trailing space that was sent in the request.
                        intent.putExtra("remarks", rText.text.toString())
                        setResult(RESULT_OK, intent)
                        finish()
                    }

                    override fun onError(exception: NetworkException) {
                        if (LoadingHelper.getInstance().isShowing()) {
                            LoadingHelper.getInstance().dismissLoading()
                        }
                        ToastHelper.showToast(
                            this@XTUserInfoRemarkEditActivity,
                            exception.errorMessage
                        )
                    }
                }))
        }
    }

    private fun initView() {
        rClear = findViewById(R.id.remarks_clear)
        rText = findViewById(R.id.remarks_text)

        var remarks = if (intent.getStringExtra("remarks") == null) "" else intent.getStringExtra("remarks")
        rText.setText(remarks)
        rText.setSelection(remarks.length)
        val editable: Editable = rText.text
        // A prefill that holds only whitespace still shows the clear button. The watcher is added
        // afterwards, so its trimmed rule applies only from the first edit.
        if (editable.isNotEmpty()) {
            rClear.visibility = View.VISIBLE
        }
        if (intent.getStringExtra("id") != null) {
            id = intent.getStringExtra("id")
        }

        AppHandler.getMainHandler().postDelayed({ KeyboardUtil.showKeyboard(this) }, 350)
    }

    private fun initListener() {
        // Clearing the text fires afterTextChanged, which then hides the clear button.
        rClear.setOnClickListener { rText.setText("") }
        rText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // trims whitespace and control characters from both ends
                val content: String = s.toString()
                // The scan moves forward until it finds the first character above 0x20, then scans
                // backward from the end. For "  ab " it ends with startIndex 2 and endIndex 3.
                var startIndex = 0
                var endIndex = content.length - 1
                var isContainActualChar = false
                while (startIndex <= endIndex) {
                    val currentChar = if (isContainActualChar) content[endIndex] else content[startIndex]
                    if (currentChar.toInt() <= 0x20) {
                        if (isContainActualChar) {
                            endIndex--
                        } else {
                            startIndex++
                        }
                    } else {
                        if (!isContainActualChar) {
                            isContainActualChar = true
                        } else {
                            break
                        }
                    }
                }
                // Only emptiness matters here. Blank text such as "   " ends with startIndex 3 and
                // endIndex 2, which gives an empty range and hides the button; empty text gives
                // subSequence(0, 0).
                if (content.subSequence(startIndex, endIndex + 1).toString().isNotEmpty()) {
                    rClear.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the button's layout space.
                    rClear.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * Hides the keyboard every time the screen pauses, which includes finishing after a save.
     */
    override fun onPause() {
        super.onPause()
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideKeyboard(this)
        }
    }
}
