package com.zennoria.meeting.call.ui.social;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * The outcome of relating the meeting to groups: resultCode 0 when all were related, else how
 * many were and the groups left over.
 */
public class RelateGroupResult {
    private final int resultCode;
    private final int successCount;
    private final List<PersonDetail> personDetails;

    public RelateGroupResult(int resultCode, int successCount, List<PersonDetail> personDetails) {
        this.resultCode = resultCode;
        this.successCount = successCount;
        this.personDetails = personDetails;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public List<PersonDetail> getPersonDetails() {
        return personDetails;
    }
}
