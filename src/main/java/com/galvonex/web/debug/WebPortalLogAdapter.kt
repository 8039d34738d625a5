/*
 * Backs the debug log RecyclerView with a growing list of PortalLogBean rows. Each row shows
 * "key:msg" on an alternating background.
 */
package com.galvonex.web.debug

import android.content.Context
import android.widget.TextView
import com.melvenix.client.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

class WebPortalLogAdapter(context: Context) :
    CommonAdapter<PortalLogBean>(context, R.layout.web_item_portal_log, ArrayList()) {

    /**
     * Only the appended position is notified, and earlier rows are not rebound; their stripes stay
     * correct because items are only added at the end.
     */
    fun addLog(portalLogBean: PortalLogBean) {
        getDataList().add(portalLogBean)
        notifyItemInserted(getDataList().size - 1)
    }

    fun clear() {
        getDataList().clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, logBean: PortalLogBean, position: Int) {

        // Even positions get fc3_80 and odd positions get fc6_80; for example, rows 0, 1, 2
        // alternate as fc3, fc6, fc3.
        holder.getItemView().setBackgroundResource(
            if (position % 2 == 0) R.color.fc3_80 else R.color.fc6_80
        )
        val textView = holder.getView(R.id.web_item_portal_log_tv) as TextView
        textView.text = "${logBean.key}:${logBean.msg}"
    }
}
