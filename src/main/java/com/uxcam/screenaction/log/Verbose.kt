/*
 * Routes SDK log messages to android.util.Log behind two global switches set through configure.
 * The plain helpers e, w, i and d write when verboseEnabled is true, while the debug-prefixed ones
 * also need debugEnabled. Every helper builds the text from its LogMessage and hands it with a
 * LogLevel and LogTag to logInternal. Any Exception from building or writing is caught, and its
 * stack trace is printed instead of the exception reaching the caller.
 */
package com.uxcam.screenaction.log

import android.util.Log

/** Central logging utility. */
class Verbose {

    /**
     * Selects which android.util.Log method logInternal calls; among the helpers here, only debugV
     * produces VERBOSE.
     */
    enum class LogLevel {
        DEBUG, VERBOSE, INFO, ERROR, WARNING
    }

    /**
     * Each constant carries its Logcat tag text, and toString returns that text so the constant
     * prints as the tag itself.
     */
    enum class LogTag(val tag: String) {
        DEFAULT("UXCam:"),
        VERIFY("UXCam: Verify"),
        SESSION("UXCam: Session"),
        RECORDING("UXCam: Recording"),
        SESSION_UPLOAD("UXCam: Session Upload"),
        USER_PROPERTIES("UXCam: UserProperties"),
        EVENT("UXCam: Event"),
        OCCLUSION("UXCam: Occlusion"),
        SCREEN_RECORDING("UXCam: Screen Recording");

        override fun toString(): String {
            return tag
        }
    }

    companion object {

        @JvmField
        @Volatile
        var verboseEnabled = false

        /**
         * Has no effect by itself, because every debug-prefixed helper checks it together with
         * verboseEnabled.
         */
        @JvmField
        @Volatile
        var debugEnabled = false

        /**
         * Configure the Verbose logger.
         * @param verboseEnabled If true, enables regular logs
         * @param debugEnabled If true, enables debug logs
         */
        @JvmStatic
        fun configure(verboseEnabled: Boolean, debugEnabled: Boolean = false) {
            // Because debugEnabled defaults to false, configure(true) turns on e, w, i and d but
            // also switches debug output off if an earlier call had turned it on.
            Companion.verboseEnabled = verboseEnabled
            Companion.debugEnabled = debugEnabled
        }

        @JvmStatic
        fun e(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            // The flag is read before build() runs, so a disabled logger never builds the message.
            // Example: with verboseEnabled true and debugEnabled false, e writes an ERROR line
            // under the tag UXCam: while debugE writes nothing.
            if (verboseEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.ERROR, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun w(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            if (verboseEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.WARNING, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun i(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            if (verboseEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.INFO, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun d(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            if (verboseEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.DEBUG, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //Special logs for developers
        @JvmStatic
        fun debugE(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            // Both flags must be true; if either is false the message is neither built nor
            // written.
            if (verboseEnabled && debugEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.ERROR, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun debugW(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            if (verboseEnabled && debugEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.WARNING, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun debugI(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            if (verboseEnabled && debugEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.INFO, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun debugD(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            if (verboseEnabled && debugEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.DEBUG, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun debugV(verboseLog: LogMessage, logTag: LogTag = LogTag.DEFAULT) {
            if (verboseEnabled && debugEnabled) {
                try {
                    logInternal(verboseLog.build(), LogLevel.VERBOSE, logTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Writes without checking either flag, so a direct caller must test verboseEnabled and
         * debugEnabled itself, as the upload worker does before calling it.
         */
        @JvmStatic
        fun logInternal(verboseLog: String, logLevel: LogLevel, logTag: LogTag) {
            val tag = logTag.tag
            when (logLevel) {
                LogLevel.DEBUG -> Log.d(tag, verboseLog)
                LogLevel.VERBOSE -> Log.v(tag, verboseLog)
                LogLevel.INFO -> Log.i(tag, verboseLog)
                LogLevel.ERROR -> Log.e(tag, verboseLog)
                LogLevel.WARNING -> Log.w(tag, verboseLog)
            }
        }

        @JvmStatic
        fun e(verboseLog: LogMessage){
            e(verboseLog, LogTag.DEFAULT)
        }
        @JvmStatic
        fun w(verboseLog: LogMessage){
            w(verboseLog, LogTag.DEFAULT)
        }
        @JvmStatic
        fun i(verboseLog: LogMessage){
            i(verboseLog, LogTag.DEFAULT)
        }
        @JvmStatic
        fun d(verboseLog: LogMessage){
            d(verboseLog, LogTag.DEFAULT)
        }

        //Special logs for developers
        @JvmStatic
        fun debugE(verboseLog: LogMessage){
            debugE(verboseLog, LogTag.DEFAULT)
        }
        @JvmStatic
        fun debugW(verboseLog: LogMessage){
            debugW(verboseLog, LogTag.DEFAULT)
        }
        @JvmStatic
        fun debugI(verboseLog: LogMessage){
            debugI(verboseLog, LogTag.DEFAULT)
        }
        @JvmStatic
        fun debugD(verboseLog: LogMessage){
            debugD(verboseLog, LogTag.DEFAULT)
        }

        @JvmStatic
        fun debugV(verboseLog: LogMessage){
            // Passing the tag explicitly selects the two-argument debugV, so this overload
            // forwards rather than calling itself.
            debugV(verboseLog, LogTag.DEFAULT)
        }
    }
}
