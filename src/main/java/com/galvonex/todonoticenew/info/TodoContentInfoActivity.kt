package com.galvonex.todonoticenew.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.biz.todo.databinding.TodoActContentBinding
import com.galvonex.todonoticenew.data.TodoNoticeData
import com.galvonex.utils.SpanTextUtils

@Suppress("DEPRECATION")
class TodoContentInfoActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TodoActContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTitleBar(this)

        titleBar.setTopTitle(intent.getStringExtra("ACT_TITLE"))
        val title = intent?.getStringExtra("TITLE")
        // TextUtils.isEmpty covers both a missing extra and an empty string, so either one hides
        // the title view.
        if (TextUtils.isEmpty(title))
            binding.tvTitle.visibility = View.GONE
        else
            binding.tvTitle.text = title
        intent?.getStringExtra("CONTENT")?.let {
            binding.tvContent.text = SpanTextUtils.toSpanText(this, it)
        }
    }

    companion object Launcher {
        fun start(activity: Activity, todoNoticeData: TodoNoticeData, actTitle: String) {
            val intent = Intent(activity, TodoContentInfoActivity::class.java)
            // Null fields are left out of the Intent; onCreate then treats a missing TITLE as
            // empty and skips a missing CONTENT.
            todoNoticeData.title?.let {
                intent.putExtra("TITLE", it)
            }
            todoNoticeData.content?.let {
                intent.putExtra("CONTENT", it)
            }
            intent.putExtra("ACT_TITLE", actTitle)
            activity.startActivity(intent)
        }
    }

}
