package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

/**
 * A message a hybrid request sends to its callback before it ends.
 */
public class HybridMessage {
}
