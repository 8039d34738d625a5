package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.MarkBlock;

import java.util.List;

/**
 * A system message of a chat, with the marked ranges of its text.
 */
public class SystemMsgEntity extends RecMessageItem {
    public List<MarkBlock> markBlocks;
}
