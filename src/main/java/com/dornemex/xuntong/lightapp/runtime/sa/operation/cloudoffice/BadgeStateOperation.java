package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

/**
 * The page's call that tells the workbench badge's state (BadgeListener); its listener is registered on the bridge under this class.
 */
public class BadgeStateOperation {
}
