package com.galvonex.im.chat.adapter.share;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * What the chat screen was opened with: its group, and for a one-to-one chat the other person.
 */
public class ChatParams {
    public Group group;
    public String userId;
    public PersonDetail personDetail;
}
