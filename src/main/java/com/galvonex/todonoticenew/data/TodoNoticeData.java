package com.galvonex.todonoticenew.data;

/**
 * A todo item or notice: its title and content.
 */
public class TodoNoticeData {
    public String title;
    public String content;
}
