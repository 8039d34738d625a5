package com.galvonex.web.miniapp.widget

/**
 * Description：自定义选项实体
 */
data class ItemEntity(
        /**
         * 选项文案
         */
        val text: String,
        /**
         * 点击按钮后回调使用的id
         */
        val callbackId: String
)
