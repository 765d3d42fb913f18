/*
 * Acts as a suspend function of a CoroutineScope that sends exactly one event to the sink per
 * call; it ignores the scope and uses i to choose the event's form.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlowCollectLambda(
    private val i: Int,
    private val flow: MessageAddedEvent,
    private val sink: EventSink
) : suspend (CoroutineScope) -> Unit {

    // 协程执行体
    override suspend fun invoke(scope: CoroutineScope) {
        // 0：先包装为移除事件再发送
        if (i == 0) {
            sink.send(MessageRemovedEvent(flow))
        }
        // 其他：直接发送原事件
        else {
            sink.send(flow)
        }
    }
}
