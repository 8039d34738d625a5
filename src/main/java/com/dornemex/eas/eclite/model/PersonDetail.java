package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A person of the address book.
 */
public class PersonDetail implements Serializable {
}
