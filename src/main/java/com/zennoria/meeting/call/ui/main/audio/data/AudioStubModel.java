package com.zennoria.meeting.call.ui.main.audio.data;

/**
 * A row without a user: the "no one on the mic" placeholder, the divider, or the "more guests"
 * hint. Two stubs of the same type are the same row.
 */
public class AudioStubModel implements AudioAdapterModel {
    private static final int TYPE_NO_CON_MIKE = 1;
    private static final int TYPE_DIVIDER = 2;
    private static final int TYPE_MORE_GUEST = 3;

    private final int type;

    private AudioStubModel(int type) {
        this.type = type;
    }

    public static AudioStubModel createNoConMike() {
        return new AudioStubModel(TYPE_NO_CON_MIKE);
    }

    public static AudioStubModel createDivider() {
        return new AudioStubModel(TYPE_DIVIDER);
    }

    public static AudioStubModel createMoreGuest() {
        return new AudioStubModel(TYPE_MORE_GUEST);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioStubModel && ((AudioStubModel) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
