package com.galvonex.flutter;

import java.io.Serializable;

/**
 * <p>Flutter页面启动配置</p>
 */
public class FlutterIntentConfig implements Serializable {

    /**
     * 对应的路由名称
     */
    public String routeName;

    /**
     * 当前页面的主题色
     */
    public long themeColor;


}
