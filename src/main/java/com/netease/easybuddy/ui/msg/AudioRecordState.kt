package com.netease.easybuddy.ui.msg

/**
 * The steps of one press-to-talk recording, from the press to a sent, cancelled or failed clip.
 */
enum class AudioRecordState {
    NOT_STARTED, PREPARING, READY_TO_FINISH, READY_TO_CANCEL, FINISHING, FINISHED,
    CANCELING_BY_USER, CANCELED_BY_USER, CANCELLING_BY_MIN_DURATION, CANCELED_BY_MIN_DURATION,
    FAILED, DESTROYING
}
