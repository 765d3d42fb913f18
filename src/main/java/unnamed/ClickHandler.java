/*
 * Click listener with two roles, selected by kind. Kinds 0 and 1 turn a tapped answer into a user
 * response for a handler. Kind 2, set by the link constructor, routes an Intercom block link to
 * the article screen, the help center or a generic link opener, depending on the link type and
 * whether the context is an Activity. The three Object fields hold different types per role and
 * are cast back in onClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;

import io.intercom.android.sdk.blocks.lib.models.Link;
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity;

import java.util.Collections;
import java.util.List;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * The source argument is not stored; only the question, answer, handler and kind are kept.
     */
    public ClickHandler(ClickSource source, Question question, Answer answer, DelegatingHandler handler, int kind) {
        this.kind = kind;
        this.payload = question;
        this.extra = answer;
        this.owner = handler;
    }

    public ClickHandler(MultiDispatcher multiDispatcher, Link link, Context context) {
        this.kind = 2;
        this.owner = multiDispatcher;
        this.payload = link;
        this.extra = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Question question = (Question) payload;
                Answer answer = (Answer) extra;
                DelegatingHandler handler = (DelegatingHandler) owner;
                // Builds a one-answer response keyed by the question id and carrying the answer
                // id, then hands it to the handler.
                UserResponse.Builder builder = new UserResponse.Builder(question.getId());
                builder.addAnswer(answer.getId());
                UserResponse userResponse = builder.build();
                handler.handleResponse(userResponse);
                break;

            case 1:
                question = (Question) payload;
                answer = (Answer) extra;
                handler = (DelegatingHandler) owner;
                builder = new UserResponse.Builder(question.getId());
                builder.addAnswer(answer.getId());
                userResponse = builder.build();
                handler.handleResponse(userResponse);
                break;

            default:
                // Articles and suggestions open in the article screen, help center links in the
                // help center; anything else (or without an Activity) goes to the link opener.
                Context context = (Context) extra;
                Link link = (Link) payload;
                // True when the link is neither an article nor a suggestion, or when the context
                // is not an Activity. For example, an "educate.article" link with an application
                // context falls through to the link opener.
                if (!"educate.article".equals(link.g()) && !"educate.suggestion".equals(link.g())
                        || !(context instanceof Activity)) {
                    if ("educate.help_center".equals(link.g()) && context instanceof Activity) {
                        List emptyCollections = Collections.emptyList();
                        // The help center is opened with an empty list and the place string
                        // "conversation".
                        context.startActivity(IntentFactory.createIntent(context, new HelpCenterCollectionsArgs(emptyCollections, "conversation"), 12));
                    } else {
                        // Passes the link's j() value and the dispatcher's primary host; the final
                        // false is forwarded unchanged.
                        LinkOpener.openLink(link.j(), context, (LinkHost) ((MultiDispatcher) owner).primary, false);
                    }
                } else {
                    String articleId = link.d();
                    int activityState = IntercomArticleActivity.e;
                    Intent intent = new Intent(context, IntercomArticleActivity.class);
                    intent.setFlags(268435456);
                    // The extras carry the article id from link.d(), the "conversation" place, two
                    // false switches and a null locale.
                    intent.putExtra("ARTICLE_ID", articleId);
                    intent.putExtra("METRIC_PLACE", "conversation");
                    intent.putExtra("IS_FROM_SEARCH_BROWSE", false);
                    intent.putExtra("SHOULD_HIDE_REACTIONS", false);
                    intent.putExtra("LOCALE", (String) null);
                    context.startActivity(intent);
                }
                break;
        }
    }
}
