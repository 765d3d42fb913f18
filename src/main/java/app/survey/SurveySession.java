/*
 * Groups what one survey run works with: its owning context, the survey, a repository and a
 * capture helper, all fixed at construction, plus a mutable listener and active flag.
 */
package app.survey;

import app.capture.CaptureHelper;

import app.delegate.MultiDelegate;

import app.repository.SurveyRepository;

import com.garralin.internal.model.Survey;

public final class SurveySession {

  public final MultiDelegate callback = new MultiDelegate(13, this);

  public final SurveyRepository repository;

  public final CaptureHelper tracker;

  public final SurveyContext owner;

  public final Survey survey;

  /**
   * The constructor does not set this, so it starts null.
   */
  public AnrListener state;

  public boolean active;

  public SurveySession(SurveyContext owner, Survey survey, SurveyRepository repository,
                       CaptureHelper tracker) {
    this.owner = owner;
    this.survey = survey;
    this.repository = repository;
    this.tracker = tracker;
  }
}
