package com.galvonex.web.miniapp.source;

import com.galvonex.web.miniapp.data.MiniAppRemoteData;

/**
 * 微应用资源的数据源的接口
 */

public interface MiniAppSource {

    //资源数据回调接口,用于资源的加载状态的通知回调给展示层
    interface Callback {
        /**
         * 资源数据已准备好
         *
         * @param remoteData 远程数据
         */
        void onDataReady(MiniAppRemoteData remoteData);

        /**
         * 已经是最新数据
         */
        void onUpToDate();

        /**
         * 处理错误信息
         *
         * @param msg 错误提示
         */
        void onError(String msg);
    }
}
