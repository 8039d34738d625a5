package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A chat group.
 */
public class Group implements Serializable {
}
