package com.zennoria.meeting.call.ui.main.audio.data;

/**
 * A row of the audio meeting's grid: a user on the mic, a user with a hand up, a guest, or a
 * placeholder row.
 */
public interface AudioAdapterModel {
}
