package com.zennoria.meeting.call.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * Pages a member list into its adapter: a page's diff is applied to the adapter, load-more stays
 * on while the server has more, and a load-more pull asks the listener for the next page.
 */
class LoadMoreAssist(
    private val refreshLayout: SmartRefreshLayout,
    private val adapter: MultiItemTypeAdapter<MeetingUserStatusModel>
) {
    /** Asked for the next page when the list is pulled past its end. */
    interface LoadMoreListener {
        fun onLoadMore()
    }

    fun setListener(listener: LoadMoreListener) = setOnLoadMoreListener { listener.onLoadMore() }

    fun applyPage(diffResult: DiffUtil.DiffResult, users: List<MeetingUserStatusModel>, hadMore: Boolean) =
        onDiffResult(diffResult, users, hadMore)

    fun loadMoreComplete() = finishLoadMore()

    fun setOnLoadMoreListener(listener: () -> Unit) {
        refreshLayout.setOnLoadmoreListener { listener() }
    }

    fun onDiffResult(diffResult: DiffUtil.DiffResult, users: List<MeetingUserStatusModel>, hadMore: Boolean) {
        adapter.datas.clear()
        adapter.datas.addAll(users)
        diffResult.dispatchUpdatesTo(adapter)
        refreshLayout.setEnableLoadmore(hadMore)
    }

    fun finishLoadMore() {
        refreshLayout.finishLoadmore()
    }
}
