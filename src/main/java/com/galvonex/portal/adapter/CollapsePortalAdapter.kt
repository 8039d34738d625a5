/*
 * Shows a tree of PortalBean nodes as a flat, collapsible RecyclerView list in which each row
 * wraps a node with its depth and an expanded flag. setData only stores the tree, selection and
 * root id. refreshExpandedItems must follow to rebuild the rows with the path down to the selected
 * node expanded and scrolled into view. Arrow taps insert or remove rows in place. Row taps report
 * the first permitted portal along the first-child chain to OnChangedListener, which also hears
 * every change in row count.
 */
package com.galvonex.portal.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.client.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.portal.js.PortalBean

class CollapsePortalAdapter(

    context: Context,
    private val layoutManager: LinearLayoutManager,
    private val onChangedListener: OnChangedListener
) : CommonAdapter<CollapsePortalBean>(context, R.layout.item_portal_collapse, ArrayList()) {

    private val tag = CollapsePortalAdapter::class.java.simpleName

    private val itemClickListener = object : MultiItemTypeAdapter.SimpleOnItemClickListener() {

        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
            super.onItemClick(view, holder, position)

            val portalBean = this@CollapsePortalAdapter.datas.get(position).portalBean
            // A node without permission defers to its first child, repeatedly; nothing is reported
            // when no node on that chain has permission.
            val finalPortalBean = portalBean.findPermittedPortal()
            if (finalPortalBean != null) {
                this@CollapsePortalAdapter.onChangedListener.onPortalSelected(finalPortalBean)
            }
        }
    }

    interface OnChangedListener {

        /**
         * 可见节点改变的时候
         */
        fun onVisibleCountChanged(count: Int)

        /**
         * 选中节点改变的时候
         */
        fun onPortalSelected(bean: PortalBean?)
    }

    /**
     * Result of one search level: whether the selected id was found at or below it, the rows for
     * that level and its opened branch, and the selected row's index within those rows.
     */
    private data class FindResult(
        val find: Boolean = false,
        val results: List<CollapsePortalBean> = ArrayList(),
        val finalIndex: Int = 0
    )

    var selectedId: String? = null
    private var rootId: String? = null
    private val portalBeans: MutableList<PortalBean> = ArrayList()

    /**
     * The visible rows stay unchanged until refreshExpandedItems is called.
     */
    fun setData(portalBeans: List<PortalBean>, selectedId: String?, rootId: String?) {
        this.selectedId = selectedId
        this.rootId = rootId
        this.portalBeans.clear()
        this.portalBeans.addAll(portalBeans)
    }

    fun refreshExpandedItems() {
        val results: List<CollapsePortalBean>
        val finalIndex: Int
        val findResult = searchSelectedPath(this.portalBeans, 0)
        if (findResult.find) {
            results = findResult.results
            finalIndex = findResult.finalIndex
        } else {
            results = this.portalBeans.map {
                CollapsePortalBean(it, 0)
            }
            finalIndex = 0
        }
        this.datas.clear()
        this.datas.addAll(results)
        notifyDataSetChanged()
        onChangedListener.onVisibleCountChanged(datas.size)
        layoutManager.scrollToPosition(finalIndex)
    }

    /**
     * Builds rows for this level and recurses into each node's children until the selected id is
     * found. Example: top level [A, B], B's children [B1, B2], B2 selected; the nested call
     * returns [B1, B2] with index 1, so this level expands B, inserts them after it to give [A, B,
     * B1, B2] and returns index 1 + 1 + 1 = 3. Only the branch on the path is opened.
     */
    private fun searchSelectedPath(list: List<PortalBean>, level: Int): FindResult {
        // Two null ids also count as equal here, so when neither is set nothing gets expanded.
        if (TextUtils.equals(this.selectedId, this.rootId)) {
            return FindResult()
        }
        if (list.isEmpty()) {
            return FindResult()
        }
        // A match at this level wins over any match deeper in the tree.
        var finalIndex = list.indexOfFirst {
            TextUtils.equals(it.id, this.selectedId)
        }.takeIf { it >= 0 }
        if (finalIndex == null) {
            var i = 0
            for (bean in list) {
                val index = i
                i++
                val findResult = searchSelectedPath(bean.items, level + 1)
                if (findResult.find) {
                    val results = list.map { CollapsePortalBean(it, level) }.toMutableList()
                    results[index].isExpanded = true
                    results.addAll(index + 1, findResult.results)
                    return FindResult(true, results, index + findResult.finalIndex + 1)
                } else {
                    continue
                }
            }
            return FindResult()
        } else {
            val results = list.map { CollapsePortalBean(it, level) }.toMutableList()
            return FindResult(true, results, finalIndex)
        }
    }

    override fun convert(holder: ViewHolder, bean: CollapsePortalBean, position: Int) {
        val imageSpace = holder.getView(R.id.item_portal_collapse_child) as ImageView
        // Depth 0 has no marker; deeper rows indent it by one spacing unit per level past the
        // first, so depth 3 gets two units.
        if (bean.location == 0) {
            imageSpace.visibility = View.GONE
        } else {
            imageSpace.visibility = View.VISIBLE
            val targetSpace =
                this.context.resources.getDimensionPixelSize(R.dimen.v10_spacing_dz6) * (bean.location - 1)
            val paramsSpace = imageSpace.layoutParams as? ViewGroup.MarginLayoutParams
            // Layout params are reassigned only when the margin actually differs.
            paramsSpace?.takeUnless { it.marginStart == targetSpace }?.let {
                it.marginStart = targetSpace
                imageSpace.layoutParams = it
            }
        }
        holder.setText(R.id.item_portal_collapse_name, bean.portalBean.showTitle)
        if (TextUtils.equals(selectedId, bean.portalBean.id)) {
            holder.setTextColorRes(R.id.item_portal_collapse_name, R.color.theme_fc18)
                .setVisible(R.id.item_portal_collapse_selected, true)
        } else {
            holder.setTextColorRes(R.id.item_portal_collapse_name, R.color.fc1)
                .setVisible(R.id.item_portal_collapse_selected, false)
        }
        val arrowView = holder.getView(R.id.item_portal_collapse_arrow) as ImageView
        if (bean.portalBean.hasChild()) {
            arrowView.visibility = View.VISIBLE
            arrowView.rotation = if (bean.isExpanded) 180F else 0F
            // The holder travels in the view's tag so the shared listener can look up the row's
            // current position.
            arrowView.tag = holder
            arrowView.setOnClickListener(this.arrowClickListener)
        } else {
            arrowView.visibility = View.GONE
        }
    }

    private val arrowClickListener = View.OnClickListener {
        val holder = it.tag as? ViewHolder ?: return@OnClickListener

        val position = holder.adapterPosition
        val bean = this.datas.get(position)
        if (bean.isExpanded) {
            bean.isExpanded = false
            val arrowView = holder.getView(R.id.item_portal_collapse_arrow) as ImageView
            arrowView.animate().rotation(0F).start()
            val needRemoveItems = mutableListOf<CollapsePortalBean>()
            // Collapsing drops every following row deeper than this one, including rows under
            // expanded grandchildren, and stops at the first row at the same or a shallower depth.
            for (i in (position + 1) until this.datas.size) {
                if (this.datas.get(i).location <= bean.location) {
                    break
                }
                needRemoveItems.add(this.datas.get(i))
            }
            this.datas.removeAll(needRemoveItems)
            this.onChangedListener.onVisibleCountChanged(this.datas.size)
            this.notifyItemRangeRemoved(position + 1, needRemoveItems.size)
        } else {
            bean.isExpanded = true
            val arrowView = holder.getView(R.id.item_portal_collapse_arrow) as ImageView
            arrowView.animate().rotation(180F).start()
            // Expanding inserts only direct children, one level deeper; their own subtrees open
            // only through their arrows.
            val childItems = bean.portalBean.items.map {
                CollapsePortalBean(it, bean.location + 1)
            }
            this.datas.addAll(position + 1, childItems)
            onChangedListener.onVisibleCountChanged(this.datas.size)
            this.notifyItemRangeInserted(position + 1, childItems.size)
        }
    }



    @Suppress("USELESS_ELVIS")
    private fun PortalBean.findPermittedPortal(): PortalBean? {
        if (this.isHasPermission) {
            return this
        }
        val temp = this.items.getOrNull(0) ?: return null
        return temp.findPermittedPortal()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so itemClickListener
     * is already set when this block runs.
     */
    init {
        setOnItemClickListener(itemClickListener)
    }
}
