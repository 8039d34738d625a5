package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A message received through push.
 */
public class PushMessage implements Serializable {
}
