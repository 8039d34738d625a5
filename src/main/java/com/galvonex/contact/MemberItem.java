package com.galvonex.contact;

/**
 * A member of a group.
 */
public class MemberItem {
}
