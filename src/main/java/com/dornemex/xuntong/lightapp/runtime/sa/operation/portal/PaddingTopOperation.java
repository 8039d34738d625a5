package com.dornemex.xuntong.lightapp.runtime.sa.operation.portal;

/**
 * The page's call that asks how far its content starts from the top (PaddingTopProvider); its
 * listener is registered on the bridge under this class.
 */
public class PaddingTopOperation {
}
