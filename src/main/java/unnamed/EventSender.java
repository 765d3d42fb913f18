/*
 * Turns payloads into events with CommonUtils.toEvent and hands them to EventDispatch with the
 * dispatcher fixed at construction. The notice and alert variants wrap the event together with an
 * empty string, and the list variant attaches a converted event list.
 */
package unnamed;

import java.util.List;

public final class EventSender {
  public final SwitchLambda dispatcher;

  public EventSender(SwitchLambda dispatcher) {
    this.dispatcher = dispatcher;
  }

  public void sendEvent(EventPayload2 event) {
    SwitchLambda dispatcher = this.dispatcher;
    EventDispatch.dispatch(CommonUtils.toEvent(event), dispatcher);
  }

  public void sendNotice(EventPayload2 event) {
    // The notice and alert variants reject a null payload before converting it.
    event.getClass();
    NoticeEvent noticeEvent = new NoticeEvent(CommonUtils.toEvent(event), "");
    EventDispatch.dispatch(noticeEvent, dispatcher);
  }

  public void sendAlert(EventPayload2 event) {
    event.getClass();
    AlertEvent alertEvent = new AlertEvent(CommonUtils.toEvent(event), "");
    EventDispatch.dispatch(alertEvent, dispatcher);
  }

  public void sendEventWithList(EventPayload2 event, List eventList) {
    ListEvent eventWithData = new ListEvent(CommonUtils.toEvent(event), CommonUtils.toEventList(eventList));
    EventDispatch.dispatch(eventWithData, dispatcher);
  }
}
