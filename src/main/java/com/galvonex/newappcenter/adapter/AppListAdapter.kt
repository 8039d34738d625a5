/*
 * Lists apps as rows with a logo, a name and a detail line, and marks the current keyword in each
 * name. In search mode the detail is the app's fProfile and an open view reports onMoreClick.
 * Otherwise the detail is appAuth and the more icon shows in place of the open view. Row taps
 * report onItemClick, and both events go to the single ItemClickListener if one is set.
 */
package com.galvonex.newappcenter.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.image.ImageLoader
import com.galvonex.appcenter.R
import com.galvonex.framework.ActivityTracker
import com.galvonex.room.appcenter.AppEntity
import java.util.regex.Pattern

/**
 * 应用中心--应用适配器
 *
 */
class AppListAdapter(private val isSearchMode: Boolean = false) : BaseRecyclerAdapter<AppEntity>() {


    /**
     * Stays null until setItemClickListener is called, and until then taps are ignored.
     */
    private var itemClickListener : ItemClickListener? = null

    private var keyWord = ""

    fun setItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Only rows bound after this call use the new keyword; rows already shown keep their old
     * highlighting until they are bound again.
     */
    fun setKeyWord(words: String) {
        this.keyWord = words
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(ActivityTracker.getTopActivity())
            .inflate(R.layout.m_appcenter_item_app_list, null)
        return AppItemViewHolder(rootView)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        appEntity: AppEntity
    ) {
        if (viewHolder is AppItemViewHolder) {
            ImageLoader.load(
                ActivityTracker.getTopActivity(),
                appEntity.appLogo,
                viewHolder.logo,
                R.drawable.app_img_app_normal
            )

            // The highlight colour is read from this row's resources on each bind; a null appName
            // gives a null result and an empty name.
            viewHolder.nameView.text = highlightKeyword(
                appEntity.appName,
                keyWord,
                viewHolder.nameView.resources.getColor(R.color.theme_fc18)
            )

            // Listeners are set again on every bind so that a recycled row reports its current
            // app, not the one it showed before.
            viewHolder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(appEntity)
            }
            // Both modes set every visibility they touch, because holders are reused between rows.
            if (isSearchMode) {
                if (TextUtils.isEmpty(appEntity.fProfile)) {
                    viewHolder.detailView.visibility = View.GONE
                } else {
                    viewHolder.detailView.visibility = View.VISIBLE
                    viewHolder.detailView.text = appEntity.fProfile
                }
                viewHolder.openView.visibility = View.VISIBLE
                viewHolder.ivMore.visibility = View.GONE
                viewHolder.openView.setOnClickListener {
                    itemClickListener?.onMoreClick(appEntity)
                }
            } else {
                viewHolder.openView.visibility = View.GONE
                viewHolder.ivMore.visibility = View.VISIBLE

                if (TextUtils.isEmpty(appEntity.appAuth)) {
                    viewHolder.detailView.visibility = View.GONE
                } else {
                    viewHolder.detailView.visibility = View.VISIBLE
                    viewHolder.detailView.text = appEntity.appAuth
                }
            }
        }
    }

    /**
     * 关键字标红
     *
     * @param target    目标
     * @param keyword   查询关键字
     * @param highColor 高亮颜色
     * @return Spannable
     */
    fun highlightKeyword(target: String?, keyword: String?, highColor: Int): SpannableString? {
        // A null target or keyword returns null instead of an unmarked copy.
        if (target == null || keyword == null) {
            return null
        }
        val spannableString = SpannableString(target)
        try {
            // Pattern.quote makes regex characters in the keyword match literally, and
            // CASE_INSENSITIVE lets "AP" match "ap". For "ap" in "Apple app", the spans cover 0–2
            // and 6–8.
            val p =
                Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(spannableString)
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                spannableString.setSpan(
                    ForegroundColorSpan(highColor),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (ignored: Exception) {
        }
        // Any exception while matching is swallowed; the spans added so far stay, and the text is
        // still returned.
        return spannableString
    }


    /**
     * Finds the row's views once per holder, so binding reads them from fields.
     */
    class AppItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val logo: ImageView

        val nameView: TextView

        val detailView: TextView

        val  openView: TextView

        val  ivMore:ImageView

        init {
            logo = itemView.findViewById(R.id.app_center_list_item_logo)
            nameView = itemView.findViewById(R.id.app_center_list_item_tv_name)
            detailView = itemView.findViewById(R.id.app_center_list_item_tv_detail)

            openView=itemView.findViewById(R.id.app_center_list_item_tv_open)

            ivMore=itemView.findViewById(R.id.app_center_list_item_iv_more)
        }
    }

    /**
     * onItemClick comes from tapping a row, and onMoreClick only from the open view in search
     * mode.
     */
    interface ItemClickListener {
        fun onItemClick(appEntity: AppEntity)
        fun onMoreClick(appEntity: AppEntity)
    }
}
