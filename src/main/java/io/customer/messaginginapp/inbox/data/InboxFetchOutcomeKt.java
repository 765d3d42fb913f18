/*
 * Decides whether the inbox is shown. Templates and branding each fall back to their fallback
 * value when null. If both are then present, the result is Visible holding them; if either is
 * still missing, it is Hidden carrying a comma-joined reason.
 */
package io.customer.messaginginapp.inbox.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class InboxFetchOutcomeKt {
    public static final String REASON_BRANDING_UNAVAILABLE = "branding unavailable";
    public static final String REASON_INBOX_DISABLED = "inbox disabled";
    public static final String REASON_TEMPLATES_UNAVAILABLE = "templates unavailable";

    public static final InboxFetchOutcome decideOutcome(String templates, String fallbackTemplates, Branding branding, Branding fallbackBranding) {
        if (templates == null) {
            templates = fallbackTemplates;
        }
        if (branding == null) {
            branding = fallbackBranding;
        }
        // Example: if templates and fallbackTemplates are both null but branding is set, the
        // result is Hidden("templates unavailable"). If both are missing, the reason is "templates
        // unavailable, branding unavailable", always in that order. joinToString gets limit -1, so
        // no reason is truncated.
        if (templates == null || branding == null) {
            // Collect every missing part so the hidden reason names all of them.
            List<String> reasons = CollectionsKt.createListBuilder();
            if (templates == null) {
                reasons.add(REASON_TEMPLATES_UNAVAILABLE);
            }
            if (branding == null) {
                reasons.add(REASON_BRANDING_UNAVAILABLE);
            }
            return new InboxFetchOutcome.Hidden(CollectionsKt.joinToString(CollectionsKt.build(reasons), ", ", "", "", -1, "...", null));
        }
        return new InboxFetchOutcome.Visible(templates, branding);
    }
}
