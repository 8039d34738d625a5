/*
 * Shows a bottom sheet for a mini app: a header with its name and logo, a vertical list of custom
 * items, and a horizontal row of standard options, both lists read from bottomSheetJson in Params.
 * onViewCreated binds the header, then builds the item list, then the option row. Tapping an item
 * sends its callbackId to onAction, and tapping an option sends its key and callbackId to
 * onResult; either tap then dismisses the sheet. Params and the listener exist only as constructor
 * arguments, so an instance restored from saved state closes itself in onCreate.
 */
package com.galvonex.web.miniapp.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvenix.android.image.ImageLoader
import com.melvenix.client.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter

import org.json.JSONArray
import org.json.JSONObject

/**
 * Description：列表弹窗
 */
class MiniAppBottomDialog(
        /**
         * 参数配置
         */
        private val params: Params,
        val optionClick: MiniAppWidgetListener
) : BottomSheetDialogFragment() {

    /**
     * Used when the system recreates the dialog, e.g. after a rotation. Its params and listener
     * are gone, so it closes itself.
     */
    constructor() : this(Params(null, null, null, false), object : MiniAppWidgetListener {
        // These callbacks do nothing, so an instance built this way has a usable listener until
        // onCreate dismisses it.
        override fun onResult(action: String?, msg: String?) {}
        override fun onAction(msg: String?) {}
    })

    /**
     * These views are bound in onViewCreated, and reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rvItemMenu: RecyclerView
    private lateinit var rvOptionMenu: RecyclerView
    private lateinit var ivMiniAppIcon: ImageView
    private lateinit var tvMiniAppName: TextView

    companion object {
        val TAG: String = MiniAppBottomDialog::class.java.simpleName

        /**
         * The arguments go straight to the constructor and are not put in a Bundle, so they do not
         * survive recreation.
         */
        fun newInstance(params: Params, bottomOptionClickListener: MiniAppWidgetListener): MiniAppBottomDialog {
            return MiniAppBottomDialog(params, bottomOptionClickListener)
        }
    }

    data class Params(
            val appName: String?,
            val bitmapLogo: Bitmap?,
            val bottomSheetJson: JSONObject?,
            var showHelp: Boolean
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * A non-null state means the system rebuilt this fragment through the no-argument
         * constructor, so params hold only the empty defaults.
         */
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_miniapp_bottom, container, false)
        // The post runs after the view is attached to the sheet's container, because parent is
        // null at inflate time when attachToRoot is false.
        rootView.post {
            // 设置背景透明
            (rootView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivMiniAppIcon = view.findViewById(R.id.iv_mini_app_icon)
        tvMiniAppName = view.findViewById(R.id.tv_mini_app_name)
        tvMiniAppName.text = params.appName
        if (params.bitmapLogo != null) {
            ImageLoader.loadBitmap(context, params.bitmapLogo, ivMiniAppIcon, R.drawable.mini_app_appicon_more, false)
        }
        view.findViewById<View>(R.id.iv_mini_app_close).setOnClickListener { dismissAllowingStateLoss() }

        rvItemMenu = view.findViewById(R.id.rv_mini_app_item_menu)
        rvOptionMenu = view.findViewById(R.id.rv_mini_app_option_menu)

        // 先设置自定义按钮
        setupItemMenu()

        // 再设置通用按钮
        setupOptionMenu()
    }

    /**
     * 设置自定义菜单
     */
    private fun setupItemMenu() {
        val jsonObject = params.bottomSheetJson
        // optJSONArray returns null when the key is missing or is not an array, and parseItemList
        // turns null into an empty list.
        val itemList = parseItemList(jsonObject?.optJSONArray("itemList"))

        if (itemList.isEmpty()) {
            rvItemMenu.visibility = View.GONE
        } else {
            val itemAdapter = MiniAppBottomItemdapter(context!!, itemList)
            val itemLayoutManager = MaxCountLayoutManager(context!!)
            // 设置每屏最多显示的item数
            itemLayoutManager.setMaxCount(5)
            // This uses the same dimension as the divider decoration added below.
            itemLayoutManager.setDividerHeight(context!!.resources.getDimensionPixelSize(R.dimen.common_dp_divider))

            rvItemMenu.layoutManager = itemLayoutManager
            rvItemMenu.addItemDecoration(HorizontalDividerItemDecoration
                    .Builder(view!!.context)
                    .colorResId(R.color.dividing_line)
                    .sizeResId(R.dimen.common_dp_divider)
                    .build())

            itemAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // Position indexes the same itemList that the adapter was built from, so it
                    // maps straight to the tapped entry.
                    optionClick.onAction(itemList[position].callbackId)
                    dismissAllowingStateLoss()
                }
            })
            rvItemMenu.adapter = itemAdapter
        }
    }

    /**
     * 设置通用菜单
     */
    private fun setupOptionMenu() {
        val jsonObject = params.bottomSheetJson
        // parseOptionList always appends reload, so this list has at least one entry.
        val optionList = parseOptionList(jsonObject?.optJSONArray("optionList"))
        if (optionList.isEmpty()) {
            rvOptionMenu.visibility = View.GONE
        } else {
            val optionAdapter = MiniAppBottomOptionAdapter(context!!, optionList)
            val optionLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvOptionMenu.layoutManager = optionLayoutManager
            optionAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // The key is one of setting, about, help or reload, and callbackId is empty
                    // for reload and for help when the JSON gives none.
                    optionClick.onResult(optionList[position].key, optionList[position].callbackId)
                    dismissAllowingStateLoss()
                }
            })
            rvOptionMenu.adapter = optionAdapter
        }
    }

    /**
     * 解析api传递的选项内容
     */
    private fun parseItemList(jsonArray: JSONArray?): List<ItemEntity> {
        // Entries that are not objects are skipped, and missing fields default to an empty string.
        // For example, [{"text":"Share","callbackId":"c1"}, 3] yields one
        // ItemEntity("Share","c1").
        val list = mutableListOf<ItemEntity>()
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i) ?: continue
                val text = jsonObject.optString("text", "")
                val callbackId = jsonObject.optString("callbackId", "")

                list.add(ItemEntity(text, callbackId))
            }
        }
        return list
    }

    /**
     * 操作列表
     */
    private fun parseOptionList(jsonArray: JSONArray?): List<OptionEntity> {
        val list = mutableListOf<OptionEntity>()
        // One shared help instance is used. When showHelp is set, it goes first, and a JSON help
        // entry only updates its callbackId in place; otherwise it is inserted where JSON lists
        // it. With showHelp false, [about:a, help:h] gives [about(a), help(h), reload]; with
        // showHelp true, it gives [help(h), about(a), reload].
        val helpOption = OptionEntity("help", "", R.string.mini_app_bottom_operation_help, R.drawable.vector_mini_app_help)
        if (params.showHelp) {
            list.add(helpOption)
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i) ?: continue
                val key = jsonObject.optString("key", "")
                val callbackId = jsonObject.optString("callbackId", "")

                // Unrecognised keys, including a JSON reload, are dropped, and repeated keys add
                // repeated entries.
                when (key) {
                    "setting" -> {
                        list.add(OptionEntity(key, callbackId, R.string.mini_app_bottom_operation_settings, R.drawable.vector_mini_app_settings))
                    }
                    "about" -> {
                        list.add(OptionEntity(key, callbackId, R.string.mini_app_bottom_operation_about, R.drawable.vector_mini_app_about))
                    }
                    "help" -> {
                        helpOption.callbackId = callbackId
                        if (!params.showHelp) {
                            list.add(helpOption)
                        }
                    }
                }
            }
        }
        // Reload is always last and has an empty callbackId.
        list.add(OptionEntity("reload", "", R.string.mini_app_bottom_operation_reload, R.drawable.vector_mini_app_refresh))

        return list
    }

}
