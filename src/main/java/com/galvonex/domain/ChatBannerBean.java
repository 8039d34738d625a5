package com.galvonex.domain;

/**
 * The banner shown over a chat.
 */
public class ChatBannerBean {
}
