package unnamed;

import app.data.SurveyDatabase;
import app.survey.SilentSurveyListener;
import app.survey.SurveyListener;

import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Language;
import com.garralin.internal.model.Message;
import com.garralin.internal.model.MessageType;
import com.garralin.internal.model.Node;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.Survey;
import com.garralin.internal.model.UserResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import platform.ContextHelper;

import sessions.SurveyReporter;

import util.MainThreadExecutor;

/**
 * Walks a survey's nodes: shows each question or message through the action handler, reports
 * each answer, and goes on to the node that the chosen answer names, else to the question's next
 * node. A survey ends after its last node, or when the user closes it.
 */
public final class SurveyInteractor {
    public final Survey survey;
    public final SurveyStore store;
    public final EventBroadcaster broadcaster;
    public final Executor executor;
    public final Language language;
    public final SurveyListener tracker;
    public final SurveyReporter reporter;
    public final MainThreadExecutor mainThread;
    public final Map<Long, Question> questions = new HashMap<>();
    public final Set<Long> shownQuestions = new HashSet<>();
    public SurveyListener actionHandler = new SilentSurveyListener();
    public Node currentNode;
    public boolean ended;

    public SurveyInteractor(Survey survey, SurveyDatabase database, SurveyReporter reporter, Language language, SurveyListener analytics,
                            ContextHelper context, Executor executor, MainThreadExecutor mainThread) {
        this.survey = survey;
        this.store = new SurveyStore(database, executor);
        this.broadcaster = new EventBroadcaster(context.context);
        this.executor = executor;
        this.language = language;
        this.tracker = analytics;
        this.reporter = reporter;
        this.mainThread = mainThread;
        for (Object node : survey.getSettings().getNodes().values()) {
            Question question = ((Node) node).question;
            if (question != null) {
                questions.put(question.getId(), question);
            }
            for (Question field : ((Node) node).screenQuestions) {
                questions.put(field.getId(), field);
            }
        }
    }

    /**
     * Shows the node; null ends the survey as completed.
     */
    public final void showNode(Node node) {
        currentNode = node;
        if (node == null) {
            end(true);
            return;
        }
        if (node.question != null) {
            shownQuestions.add(node.question.getId());
            actionHandler.onQuestion(node.question);
            actionHandler.onProgress(questions.isEmpty() ? 1f : (float) (shownQuestions.size() - 1) / questions.size());
        } else if (node.screen != null) {
            for (Question field : node.screenQuestions) {
                shownQuestions.add(field.getId());
            }
            actionHandler.onScreenShown(node.screen, node.screenQuestions);
            actionHandler.onProgress(questions.isEmpty() ? 1f : (float) (shownQuestions.size() - node.screenQuestions.size()) / questions.size());
        } else {
            actionHandler.onMessage(node.message);
            actionHandler.onProgress(1f);
        }
    }

    public final void submitResponse(UserResponse response) {
        reporter.submit(survey, response);
        Question question = questions.get(response.getQuestionId());
        Node node = null;
        // The first answer that matches a chosen entry and has a follow-up node decides where to go
        // next.
        entries:
        for (Object item : response.getEntries()) {
            Integer answerId = ((UserResponse.Entry) item).getAnswerId();
            for (Object candidate : question.getAnswers()) {
                Answer answer = (Answer) candidate;
                if (answerId != null && answer.getId() == answerId && answer.getNext() != null) {
                    node = answer.getNext();
                    break entries;
                }
            }
        }
        // If no chosen answer has a follow-up node, the question's own next node is used.
        showNode(node != null ? node : question.next);
    }

    /**
     * A lead-gen screen's answers, one a question: each is reported, then the screen's next node
     * shows.
     */
    public final void submitResponses(List responses) {
        Question last = null;
        for (Object response : responses) {
            reporter.submit(survey, (UserResponse) response);
            last = questions.get(((UserResponse) response).getQuestionId());
        }
        showNode(last != null ? last.next : null);
    }

    /**
     * The message's button: a call to action opens its link; either way the survey ends.
     */
    public final void onMessageAction(Message message) {
        if (message.getType() == MessageType.CALL_TO_ACTION && message.getAction().getUrl() != null) {
            actionHandler.onError(message.getAction().getUrl());
        }
        showNode(null);
    }

    /**
     * The user leaves the survey before its end.
     */
    public final void close() {
        end(false);
    }

    private void end(boolean completed) {
        if (!ended) {
            ended = true;
            reporter.event(survey, completed ? "completed" : "closed");
            broadcaster.send(new SurveyEvent(survey.getName(), completed ? 2 : 3));
        }
        actionHandler.onDismiss();
    }
}
