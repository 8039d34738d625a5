package com.dornemex.eas.eclite.model;

/**
 * A message the user sends in a chat.
 */
public class SendMessageItem {
}
