package com.uxcam.screenaction.log

/** A log line that Verbose builds only when its level and flags let it print. */
fun interface LogMessage {
    fun build(): String
}
