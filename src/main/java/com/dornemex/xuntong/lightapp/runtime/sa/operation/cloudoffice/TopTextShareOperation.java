package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

/**
 * The page's call that shares the header text (TopTextShareListener); its listener is registered on the bridge under this class.
 */
public class TopTextShareOperation {
}
