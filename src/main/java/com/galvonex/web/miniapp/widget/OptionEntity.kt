package com.galvonex.web.miniapp.widget

import javax.annotation.Resource

/**
 * Description：公共选项实体
 */
data class OptionEntity(
        /**
         * 操作项类别
         */
        val key: String,
        /**
         * 点击按钮后回调使用的id
         */
        var callbackId: String,
        /**
         * 选项文案
         */
        @field:Resource
        val optionText: Int,
        /**
         * 选项图标
         */
        @field:Resource
        val optionIcon: Int
)
