/*
 * Callbacks a survey flow reports to: a question or message to show, progress, a screen with its
 * questions, an error, and dismissal.
 */
package app.survey;

import com.garralin.internal.model.Message;
import com.garralin.internal.model.QScreen;
import com.garralin.internal.model.Question;

import java.util.ArrayList;

public interface SurveyListener {

  void onQuestion(Question question);

  void onMessage(Message message);

  void onProgress(float progress);

  void onScreenShown(QScreen screen, ArrayList questions);

  void onError(String error);

  void onDismiss();
}
