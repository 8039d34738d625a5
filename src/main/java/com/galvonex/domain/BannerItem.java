package com.galvonex.domain;

/**
 * One banner of a chat.
 */
public class BannerItem {
}
