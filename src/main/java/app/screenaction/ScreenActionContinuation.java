/*
 * Holds the state of the radiography fork's getScreenAction across a suspension: a list, an
 * iterator, a fork, a touch event, the resume result and a label. When it resumes, it stores the
 * result, flags the label and calls getScreenAction again, passing itself.
 */
package app.screenaction;

import com.uxcam.screenaction.compose.RadiographyFork;

import continuations.BaseContinuation;

import coroutines.Continuation;

import java.util.Iterator;
import java.util.List;

import touch.TouchEvent;

public final class ScreenActionContinuation extends BaseContinuation {
    public List list;
    public Iterator iterator;
    public RadiographyFork fork;
    public int label;
    public TouchEvent touchEvent;
    public Object result;
    public final RadiographyFork radiographyFork;

    public ScreenActionContinuation(RadiographyFork radiographyFork, Continuation continuation) {
        super(continuation);
        this.radiographyFork = radiographyFork;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its low bits, which gives getScreenAction a marker
        // it can test to tell a resumed call from a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.radiographyFork.getScreenAction(null, null, this);
    }
}
