package com.talravel.android.start;

import com.brimelio.internal.replay.BrimeLioTriggerGroup;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsConfig;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsKt;
import com.brimelio.logs.BrimeLioLogSeverity;
import com.google.gson.Gson;

import java.io.PrintStream;
import java.util.Map;

import kotlin.Unit;

import unnamed.EventNameFilter;
import unnamed.LogSeverityParser;

/**
 * Plays the Brimelio analytics SDK's rules that the build holds. Lines after {@code brimelio}:
 * <ul>
 *   <li>{@code event NAME}: whether the event-name filter takes NAME for one of the SDK's own events;</li>
 *   <li>{@code severity TEXT}: the log severity a log record's level TEXT is read as, with its number;</li>
 *   <li>{@code triggers JSON}: the session recording's trigger groups (flags, events, screens) read from
 *   the remote config JSON, with what the reading logs.</li>
 * </ul>
 */
final class Brimelio
{
    static void call(PrintStream out, String line)
    {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0])
        {
            case "event":
                out.println("event " + rest + ": " + (EventNameFilter.isInternalEvent(rest) ? "internal" : "app event"));
                break;
            case "severity":
                BrimeLioLogSeverity severity = LogSeverityParser.parse(rest);
                out.println("severity: " + (severity == null ? "none" : severity + " " + severity.getSeverityNumber()));
                break;
            case "triggers":
                Map<String, Object> config = new Gson().fromJson(rest, Map.class);
                BrimeLioTriggerGroupsConfig groups = BrimeLioTriggerGroupsKt.parseTriggerGroupsConfig(
                        BrimeLioTriggerGroupsKt.normalizeTriggerGroupNullSampleRates(config), message -> {
                            out.println("log: " + message);
                            return Unit.INSTANCE;
                        });
                if (groups == null) out.println("triggers: none");
                else for (BrimeLioTriggerGroup group : groups.getGroups()) out.println("trigger: " + group);
                break;
            default:
                throw new IllegalArgumentException("unknown brimelio line: " + line);
        }
    }
}
