/*
 * Shows one row per app category: a title, a divider hidden on the first row, and a nested
 * four-column grid of that category's apps, driven by its own AppSortAdapter. Each nested grid is
 * set up once, when its row is created; binding only hands the category's app list to the existing
 * AppSortAdapter. In edit mode an ItemTouchHelper lets a non-hidden app be dragged after a long
 * press with a short vibration. In either mode a click hands the tapped AppEntity to the action
 * set through setOnAppClickListener.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.haptic.vibrate
import com.galvonex.appcenter.R
import com.galvonex.framework.ActivityTracker
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity

/**
 * 应用中心---应用分类适配器
 *
 */
class AppCategoryAdapter(private val editMode: Boolean = false):BaseRecyclerAdapter<AppSortedEntity>() {

    /**
     * Starts as a no-op, so clicks before setOnAppClickListener do nothing; setting it again
     * replaces the action for every row.
     */
    private var onAppClickListener : (AppEntity)-> Unit = {}


    fun setOnAppClickListener(action: (AppEntity) -> Unit) {
        onAppClickListener = action
    }

    class AppCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val categoryTitle: TextView

        val categoryRecyclerView: RecyclerView

        val divider:View

        /**
         * Set only in edit mode, to the drag helper attached to this row's grid.
         */
        private var itemTouchHelper: ItemTouchHelper? = null

        fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
            this.itemTouchHelper = itemTouchHelper
        }

        init {
            categoryTitle = itemView.findViewById(R.id.tv_category)
            categoryRecyclerView = itemView.findViewById(R.id.rv_category_list)

            divider=itemView.findViewById(R.id.view_divide)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent and not attached; RecyclerView attaches the returned view
        // itself.
        val rootView =
            LayoutInflater.from(parent.context).inflate(
                R.layout.m_appcenter_app_category_item,
                null,
                false
            )

        val holder =  AppCategoryViewHolder(rootView)

        // Each row gets its own AppSortAdapter with the same edit mode, so drags and clicks refer
        // only to apps of that category.
        val appSortAdapter = AppSortAdapter(editMode = editMode)
        holder.categoryRecyclerView.layoutManager =
            GridLayoutManager(ActivityTracker.getTopActivity(), 4)
        holder.categoryRecyclerView.itemAnimator = DefaultItemAnimator()
        holder.categoryRecyclerView.adapter = appSortAdapter
        // Moves from the callback go to appSortAdapter. The callback turns off long-press
        // dragging, so a drag starts only through startDrag below.
        val itemTouchHelper = ItemTouchHelper(
            AppItemTouchHelperCallback(
                appSortAdapter
            )
        )
        // Outside edit mode the helper is never attached to the grid.
        if (editMode) {
            itemTouchHelper.attachToRecyclerView(holder.categoryRecyclerView)
            holder.setItemTouchHelper(itemTouchHelper)
        }

        holder.categoryRecyclerView
            .addOnItemTouchListener(
                object : OnRecyclerItemClickListener(holder.categoryRecyclerView) {
                    override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                        if (editMode) {
                            // layoutPosition indexes the nested adapter's list, so this is the app
                            // shown under the pressed item.
                            val app = appSortAdapter.getDataList()[vh.layoutPosition]
                            if (!app.hidden) { // 只有在编辑状态，且应用可操作时才可拖动
                                vibrate(
                                    parent.context,
                                    longArrayOf(0, 20)
                                ) // 长按所有应用项时震动
                                itemTouchHelper.startDrag(vh)
                            }
                        }
                    }

                    override fun onItemClick(vh: RecyclerView.ViewHolder) {
                        val appEntity: AppEntity =
                            appSortAdapter.getDataList()[vh.layoutPosition]

                        onAppClickListener.invoke(appEntity)
                    }
                })


        return AppCategoryViewHolder(rootView)
    }


    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        data: AppSortedEntity
    ) {

        // onCreateViewHolder installs an AppSortAdapter on every row's grid, and the cast below
        // relies on that.
        if (viewHolder is AppCategoryViewHolder) {
            viewHolder.categoryTitle.text = data.categoryName
            val categoryRecycler = viewHolder.categoryRecyclerView
            val adapter = categoryRecycler.adapter
            (adapter as AppSortAdapter).updateApps(data.apps)

            // Rows are recycled and may come back with either visibility, so both branches set it.
            if(position==0){
                viewHolder.divider.visibility=View.GONE
            }else{
                viewHolder.divider.visibility=View.VISIBLE
            }
        }
    }
}
