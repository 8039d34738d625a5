package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

/**
 * The page's call that shows or hides the workbench badge (BadgeListener); its listener is registered on the bridge under this class.
 */
public class BadgeOperation {
}
