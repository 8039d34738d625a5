package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.R
import com.galvonex.appcenter.adapter.viewholder.AppCenterNormalViewHolder
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.base.RoomManager
import com.melvenix.android.image.ImageLoader

/**
 * The apps of one category in a grid (Kotlin: its caller names the editMode argument). A drag
 * moves an app; the order it ends in is written to the apps' seq (their place in the category) and
 * saved to the app cache.
 */
class AppSortAdapter(private val editMode: Boolean = false) : BaseRecyclerAdapter<AppEntity>(), AppTouchHelper {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.m_appcenter_item_app_sort, parent, false)
        return AppCenterNormalViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, data: AppEntity) {
        val holder = viewHolder as AppCenterNormalViewHolder
        holder.nameView.text = data.appName
        ImageLoader.displayImage(holder.itemView.context, data.appLogo, holder.logo, R.drawable.app_img_app_normal, false)
        holder.tagContainer.visibility = View.GONE
    }

    override fun move(from: Int, to: Int): Boolean {
        val apps = getDataList()
        if (from !in apps.indices || to !in apps.indices) return false
        apps.add(to, apps.removeAt(from))
        apps.forEachIndexed { i, app -> app.seq = i }
        notifyItemMoved(from, to)
        return true
    }

    override fun onDragEnd() {
        RoomManager.appCenterDao.updateAll(ArrayList(getDataList()))
    }
}
