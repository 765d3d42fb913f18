/*
 * Static helpers of three kinds: URL and path parsing, survey widget styling handed to
 * SurveyStyles, and deciding which bands can be locked for a web view frame. parseUrl finds the
 * scheme, authority, path, query and fragment in one scan and percent-decodes them through one
 * shared buffer. pathSegments and buildPathString then rebuild a path from the parsed result.
 * resolveFrameLockFailures gathers band ids, asks a resolver for each id's state, and either picks
 * a failure reason or keeps the band. Reasons are combined with mergeFailure, which keeps the one
 * with the smaller severityOf value.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.uxcam.screenshot.webviewocclusion.WebViewFrameLockFailure;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import okio.Path;

public abstract class ResourceHelper {
    /**
     * Builds a file: URL by appending the path as is, with no escaping. A null path gives just
     * "file:" with a null path field.
     */
    public static ParsedUrl createFileUrl(String path) {
        String separator = Path.DIRECTORY_SEPARATOR;
        StringBuilder builder = new StringBuilder();
        builder.append("file");
        builder.append(':');
        if (path != null) {
            builder.append(path);
        }
        String urlString = builder.toString();
        // The authority is null, the scheme is always file, and the separator is okio's platform
        // directory separator.
        return new ParsedUrl(urlString, separator, "file", null, path);
    }

    /**
     * This and the next three styling helpers forward their arguments unchanged to SurveyStyles.
     */
    public static void applyButtonStyle(Button button, ButtonStyle style) {
        SurveyStyles.applyButtonStyle(button, style);
    }

    public static void applyCheckBoxTint(CompoundButton button, ButtonStyle style) {
        SurveyStyles.applyCheckBoxTint(button, style);
    }

    public static void setCursorTint(EditText editText, final int color) {
        SurveyStyles.setCursorTint(editText, color);
    }

    public static void applyEditTextStyle(EditText editText, ButtonStyle style) {
        SurveyStyles.applyEditTextStyle(editText, style);
    }

    /**
     * Returns a FailureResult when any id gets a reason, otherwise EmptyResult2 if no band was
     * kept, otherwise SuccessResult2 holding the kept bands. Ids come from both lists, but band
     * details are looked up only in list.
     */
    public static final FrameLockResult resolveFrameLockFailures(
        List list,
        List otherList,
        Long requestId,
        long latestId,
        boolean markerFound,
        boolean expectBands,
        boolean failWhenEmpty,
        boolean emptyAllowed,
        StateResolver resolver
    ) {
        // The LinkedHashSet drops duplicate ids and keeps first-seen order, ids from list before
        // those from otherList. Each id is therefore resolved once, in a stable order.
        LinkedHashSet set = new LinkedHashSet();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                set.add(((Band) iterator.next()).id);
            }
        }
        if (otherList != null) {
            Iterator iterator2 = otherList.iterator();
            while (iterator2.hasNext()) {
                set.add(((Band) iterator2.next()).id);
            }
        }
        // With no ids at all, NO_BANDS is returned when failWhenEmpty is set, or when bands were
        // expected and emptiness is not allowed. Example: expectBands true and emptyAllowed false
        // give NO_BANDS, while emptyAllowed true with failWhenEmpty false gives EmptyResult2.
        if (set.isEmpty()) {
            if ((!emptyAllowed && expectBands) || failWhenEmpty) {
                return new FailureResult(WebViewFrameLockFailure.NO_BANDS, EmptyMapHolder.instance, EmptyListHolder.instance);
            }
            return EmptyResult2.instance;
        }

        Map failureMap = new LinkedHashMap();
        ArrayList resolvedBands = new ArrayList(set.size());
        WebViewFrameLockFailure finalFailure = null;

        for (Object idObj : set) {
            int id = ((Number) idObj).intValue();
            // The resolver is called once per distinct id, in set order.
            FrameState state = (FrameState) resolver.invoke(Integer.valueOf(id));

            Band currentBand = null;
            if (list != null) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    Band b = (Band) iter.next();
                    if (b.id == id) {
                        currentBand = b;
                        break;
                    }
                }
            }

            boolean agentValid = state.agentValid;
            boolean hasActiveAgent = state.activeAgent;
            boolean hasYellowLatch = state.yellowLatch;
            boolean hasPendingOperation = state.pendingOperation;
            boolean hasContentChanged = state.contentChanged;
            WebViewFrameLockFailure resolvedFailureReason = null;

            // An invalid agent, or a band that has latches but a depth under 5 (e.g. 4), fails at
            // once as AGENT_ABSENT and skips every later check.
            if (!agentValid || (currentBand != null && currentBand.latches != null && currentBand.depth < 5)) {
                resolvedFailureReason = WebViewFrameLockFailure.AGENT_ABSENT;
            } else {
                boolean hasRecheckRequest = currentBand != null && currentBand.hasRecheckRequest();
                WebViewFrameLockFailure bandIssue = null;

                if (currentBand != null && !currentBand.geometryKnown) {
                    bandIssue = WebViewFrameLockFailure.GEOMETRY_UNCERTAIN;
                } else if (currentBand != null && currentBand.latches != null) {
                    // Sequence checks apply only from activity index 3 upward. Below that, a band
                    // with latches passes this stage.
                    int activityIndex = state.activityIndex;
                    if (activityIndex >= 3) {
                        boolean isSequenceBroken = false;
                        boolean isDepthStale;
                        Integer max = state.maxSequence;
                        Integer min = currentBand.sequenceNumber;

                        // Any depth other than activityIndex counts as broken, e.g. depth 5 with
                        // activityIndex 6.
                        if (currentBand.depth != activityIndex) {
                            isSequenceBroken = true;
                        }

                        if (max != null && min != null) {
                            long bandTimestamp = currentBand.timestamp;
                            // A band whose sequence has reached the state's max is current.
                            // Otherwise it is stale unless the interval numbered one past the
                            // band's sequence has a positive timestamp later than the band's.
                            // Example: band sequence 4, max 6 and band timestamp 100 are fresh if
                            // interval 5 has timestamp 150, and stale if it has 90.
                            if (min >= max) {
                                isDepthStale = false;
                            } else if (bandTimestamp > 0L) {
                                Interval found = null;
                                Iterator interval = state.intervals.iterator();
                                while (interval.hasNext()) {
                                    Interval item = (Interval) interval.next();
                                    if (item.sequence == min + 1) {
                                        found = item;
                                        break;
                                    }
                                }
                                isDepthStale = found == null || found.timestamp <= 0L || found.timestamp <= bandTimestamp;
                            } else {
                                // A band behind max with no positive timestamp is treated as
                                // stale.
                                isDepthStale = true;
                            }
                        } else {
                            // Without both sequence numbers, the band is stale only when the state
                            // expects a marker that the band's marker does not equal.
                            Integer expectedMarker = state.expectedMarker;
                            isDepthStale = expectedMarker != null && !expectedMarker.equals(currentBand.marker);
                        }

                        if (isSequenceBroken || isDepthStale) {
                            bandIssue = WebViewFrameLockFailure.GEOMETRY_UNCERTAIN;
                        }
                    }
                }

                // A band issue is recorded and merged, and the band is never kept. The rest of
                // this id's checks are skipped.
                if (bandIssue != null) {
                    failureMap.put(idObj, bandIssue);
                    finalFailure = mergeFailure(finalFailure, bandIssue);
                    continue;
                }

                // With no content change, pending operation, manual lock, yellow latch or recheck
                // request, only three states yield a reason, tried in this order.
                if (!hasContentChanged && !hasPendingOperation && !state.manualLock && !hasYellowLatch && !hasRecheckRequest) {
                    if (state.awaitingFirstAnswer) {
                        resolvedFailureReason = WebViewFrameLockFailure.FIRST_ANSWER_PENDING;
                    } else if (state.geometryUnsettled) {
                        resolvedFailureReason = WebViewFrameLockFailure.GEOMETRY_UNCERTAIN;
                    } else if (hasActiveAgent && !hasYellowLatch) {
                        resolvedFailureReason = WebViewFrameLockFailure.PIXEL_HANDOVER;
                    } else {
                        // nothing to report, and the band is not kept either
                        continue;
                    }
                } else {
                    // Otherwise the checks run in a fixed order and the first match decides the
                    // reason. Reordering them changes which reason is reported.
                    List stateDomains = currentBand != null ? currentBand.latches : null;
                    if ((currentBand == null || !currentBand.hasRecheckRequest()) && !state.agentPresent) {
                        resolvedFailureReason = WebViewFrameLockFailure.AGENT_ABSENT;
                    } else if (hasContentChanged && !state.contentVerified) {
                        resolvedFailureReason = WebViewFrameLockFailure.GEOMETRY_UNCERTAIN;
                    } else if (hasActiveAgent && !hasYellowLatch) {
                        resolvedFailureReason = WebViewFrameLockFailure.PIXEL_HANDOVER;
                    } else if (!markerFound) {
                        resolvedFailureReason = WebViewFrameLockFailure.MARKER_MISS;
                    } else if (requestId == null || requestId > latestId) {
                        resolvedFailureReason = WebViewFrameLockFailure.STALE_ID;
                    } else if (currentBand == null) {
                        resolvedFailureReason = WebViewFrameLockFailure.NO_BAND_FOR_ID;
                    } else if (stateDomains == null) {
                        resolvedFailureReason = WebViewFrameLockFailure.NO_LATCH;
                    } else if (!currentBand.hasRecheckRequest() && hasPendingOperation && !(hasActiveAgent && hasYellowLatch)) {
                        resolvedFailureReason = WebViewFrameLockFailure.CONFLICT;
                    } else {
                        // Passing every check leaves no reason, so the band is kept.
                        resolvedFailureReason = null;
                    }
                }
            }

            if (resolvedFailureReason == null) {
                if (currentBand != null) {
                    resolvedBands.add(currentBand);
                }
            } else {
                // The reason is stored under the original id object, and the overall failure keeps
                // the lower-severity-value reason.
                failureMap.put(idObj, resolvedFailureReason);
                finalFailure = mergeFailure(finalFailure, resolvedFailureReason);
            }
        }

        // Any failure outranks kept bands, but the kept bands still travel inside the
        // FailureResult next to the per-id map.
        if (finalFailure != null) {
            return new FailureResult(finalFailure, failureMap, resolvedBands);
        }
        if (resolvedBands.isEmpty()) {
            return EmptyResult2.instance;
        }
        return new SuccessResult2(resolvedBands);
    }

    /**
     * Rebuilds a path from its non-empty segments, joined by the parsed separator and led by one
     * separator when the original path starts with it. Example: path /a//b/ with separator / gives
     * /a/b. Returns null when there are no segments, which includes a null path.
     */
    public static final String buildPathString(ParsedUrl parsedUrl) {
        List segments = pathSegments(parsedUrl);
        String sep = parsedUrl.separator;

        if (segments.isEmpty()) {
            return null;
        } else {
            String path = parsedUrl.path;
            if (path == null) {
                throw null;
            }

            boolean isDriveOrAbs = StringOps.startsWith(path, sep, false);
            String prefix = isDriveOrAbs ? sep : "";

            return CollectionUtilsKt.joinToString(segments, parsedUrl.separator, prefix, null, null, 60);
        }
    }

    /**
     * Splits on '/' only and drops empty pieces from leading, trailing or repeated slashes. A null
     * path gives the shared empty list.
     */
    public static final List pathSegments(ParsedUrl parsedUrl) {
        String path = parsedUrl.path;
        if (path == null) {
            return EmptyListHolder.instance;
        } else {
            ArrayList result = new ArrayList();
            int index = -1;

            // index marks the last slash consumed. It starts at -1 so the first segment begins at
            // 0, and the loop ends once index reaches the length.
            while (index < path.length()) {
                int nextSlash = StringSplitter.indexOf(path, '/', index + 1, 4);
                if (nextSlash == -1) {
                    nextSlash = path.length();
                }

                String segment = path.substring(index + 1, nextSlash);
                if (segment.length() > 0) {
                    result.add(segment);
                }
                index = nextSlash;
            }

            return result;
        }
    }

    /**
     * Decodes %XX escapes to bytes in buffer and reads the bytes back as UTF-8. Input in which no
     * escape starts before limit is returned as the same string.
     */
    public static final String percentDecode(String component, byte[] buffer) {
        int length = component.length();
        // For ASCII input a buffer of length − 2 is enough. With no escape, only the first length − 2 chars are
        // written before the early return, and each escape shrinks the output by two.
        int limit = Math.max(0, length - 2);
        int componentIndex = 0;
        int bufferIndex = 0;
        boolean decoded = false;

        while (true) {
            if (componentIndex >= limit) {
                // nothing was decoded so far, the input is returned unchanged
                if (!decoded) {
                    return component;
                }
                // Between limit and length, the remaining characters fall through and are copied
                // one by one. After the last one, the bytes written so far become the result.
                if (componentIndex >= length) {
                    IndexBounds.checkRangeIndexes(0, bufferIndex, buffer.length);
                    return new String(buffer, 0, bufferIndex, CharsetConstants.utf8);
                }
            } else if (component.charAt(componentIndex) == '%') {
                // A '%' followed by two hex digits becomes one byte and advances three characters,
                // e.g. %41 writes 0x41. If the digits don't parse, NumberFormatException is
                // swallowed and the '%' is copied as a plain character below, so %zz yields '%'
                // and then the z characters.
                try {
                    String hex = component.substring(componentIndex + 1, componentIndex + 3);
                    CharExtensions.checkRadix(16);
                    buffer[bufferIndex] = (byte) Integer.parseInt(hex, 16);
                    bufferIndex++;
                    componentIndex += 3;
                    decoded = true;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }

            char ch = component.charAt(componentIndex);
            // ASCII characters are copied as one byte each.
            if (ch < 0x80) {
                buffer[bufferIndex++] = (byte) component.charAt(componentIndex++);
            } else {
                // A non-ASCII character, or a high surrogate together with the next character, is
                // encoded to UTF-8. Room for three bytes per remaining character is ensured first,
                // because the length − 2 sizing covers only ASCII.
                int end = Character.isHighSurrogate(ch) && componentIndex + 1 < length ? componentIndex + 2 : componentIndex + 1;
                byte[] bytes = component.substring(componentIndex, end).getBytes(CharsetConstants.utf8);
                if (buffer.length < bufferIndex + 3 * (length - componentIndex)) {
                    // copyOf produces a larger array held only by this call, so the caller's
                    // buffer keeps its size.
                    buffer = Arrays.copyOf(buffer, bufferIndex + 3 * (length - componentIndex));
                }
                System.arraycopy(bytes, 0, buffer, bufferIndex, bytes.length);
                bufferIndex += bytes.length;
                componentIndex = end;
            }
        }
    }

    /**
     * Finds the part boundaries by scanning once for ':', '/', '?' and '#', then cuts out each
     * part. Scheme, authority and path are percent-decoded into the returned ParsedUrl.
     */
    public static ParsedUrl parseUrl(String url) {
        String sep = Path.DIRECTORY_SEPARATOR;
        String normalizedUrl;
        // Where the separator is not '/', separators are first turned into '/', so the scan only
        // needs to look for '/'.
        if (!StringUtils.equalsStrings(sep, "/")) {
            normalizedUrl = StringOps.replace(url, sep, "/");
        } else {
            normalizedUrl = url;
        }

        boolean firstSchemeChar = true;
        int queryIndex = -1;
        int pathIndex = -1;
        int fragmentIndex = -1;
        int authorityIndex = -1;
        int schemeIndex = -1;

        for (int i = 0; i < normalizedUrl.length(); i++) {
            char c = normalizedUrl.charAt(i);
            if (c != '#') {
                if (c != '/') {
                    if (c != ':') {
                        // Only the first '?' before any '#' starts the query. Later ones stay in
                        // the query text.
                        if (c == '?' && queryIndex == -1 && fragmentIndex == -1) {
                            queryIndex = i + 1;
                        }
                    } else if (firstSchemeChar && queryIndex == -1 && fragmentIndex == -1) {
                        int nextIndex = i + 2;
                        if (nextIndex < url.length()
                            && url.charAt(i + 1) == '/'
                            && url.charAt(nextIndex) == '/') {
                            authorityIndex = i + 3;
                            firstSchemeChar = false;
                            schemeIndex = i;
                            i = nextIndex;
                        } else if (normalizedUrl.equals(url)) {
                            pathIndex = i + 1;
                            schemeIndex = i;
                            i = pathIndex;
                            authorityIndex = i;
                        }
                    }
                } else if (pathIndex == -1 && queryIndex == -1 && fragmentIndex == -1) {
                    // The first '/' begins the path: at index 0 when no authority was found, so a
                    // relative a/b keeps a, otherwise at the slash itself. A string with neither a
                    // '/' nor a scheme colon yields a null path.
                    pathIndex = authorityIndex == -1 ? 0 : i;
                    firstSchemeChar = false;
                }
            } else if (fragmentIndex == -1) {
                fragmentIndex = i + 1;
            }
        }

        // Each part ends just before the next part's marker character. An absent marker counts as
        // Integer.MAX_VALUE and is then clamped to the string length.
        int fragmentEnd = fragmentIndex == -1 ? Integer.MAX_VALUE : fragmentIndex - 1;
        int queryEnd = Math.min(fragmentEnd, normalizedUrl.length());
        int pathEnd = Math.min(queryIndex == -1 ? Integer.MAX_VALUE : queryIndex - 1, queryEnd);

        String schemeValue = null;
        String authorityValue = null;
        String pathValue = null;
        String queryValue = null;
        String fragmentValue = null;

        if (authorityIndex != -1) {
            String scheme = normalizedUrl.substring(0, schemeIndex);
            int authorityEnd = Math.min(pathIndex == -1 ? Integer.MAX_VALUE : pathIndex, pathEnd);
            authorityValue = normalizedUrl.substring(authorityIndex, authorityEnd);
            schemeValue = scheme;
        }

        if (pathIndex != -1) {
            pathValue = normalizedUrl.substring(pathIndex, pathEnd);
        }
        if (queryIndex != -1) {
            queryValue = normalizedUrl.substring(queryIndex, queryEnd);
        }
        if (fragmentIndex != -1) {
            fragmentValue = normalizedUrl.substring(fragmentIndex, normalizedUrl.length());
        }

        int maxLength = 0;
        if (schemeValue != null) {
            maxLength = schemeValue.length();
        }
        if (authorityValue != null && authorityValue.length() > maxLength) {
            maxLength = authorityValue.length();
        }
        if (pathValue != null && pathValue.length() > maxLength) {
            maxLength = pathValue.length();
        }
        if (queryValue != null && queryValue.length() > maxLength) {
            maxLength = queryValue.length();
        }
        if (fragmentValue != null && fragmentValue.length() > maxLength) {
            maxLength = fragmentValue.length();
        }

        // One buffer, sized to the longest part minus two, is shared by every decode call.
        byte[] buffer = new byte[Math.max(0, maxLength - 2)];

        if (schemeValue != null) {
            schemeValue = percentDecode(schemeValue, buffer);
        }
        if (authorityValue != null) {
            authorityValue = percentDecode(authorityValue, buffer);
        }
        if (pathValue != null) {
            pathValue = percentDecode(pathValue, buffer);
        }
        if (queryValue != null) {
            percentDecode(queryValue, buffer);
        }
        if (fragmentValue != null) {
            percentDecode(fragmentValue, buffer);
        }

        return new ParsedUrl(normalizedUrl, sep, schemeValue, authorityValue, pathValue);
    }

    /**
     * Keeps the reason with the smaller severityOf value, and the current one on a tie. Example:
     * current severity 2 with candidate 1 returns the candidate, while a candidate of 2 or 3 keeps
     * current. A null current takes the candidate.
     */
    public static final WebViewFrameLockFailure mergeFailure(WebViewFrameLockFailure current, WebViewFrameLockFailure candidate) {
        if (current == null) {
            return candidate;
        }
        int currSeverity = ScheduleDispatcher.severityOf(current);
        int candSeverity = ScheduleDispatcher.severityOf(candidate);
        if (candSeverity >= currSeverity) {
            return current;
        }
        return candidate;
    }

    /**
     * Scans the first length entries and reports only the first null, with a message built from
     * "at index " and i. The builder is sized as the digit count plus nine, e.g. 11 for index 12.
     */
    public static void checkElementsNotNull(int length, Object[] array) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                int size = String.valueOf(i).length() + 9;
                TinkAeadSerializer.throwNullPointer(StateUtils.appendIntAndString(i, "at index ", new StringBuilder(size)));
                return;
            }
        }
    }
}
