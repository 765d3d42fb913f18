// Stand-in for the Intercom SDK's typing state (not served): whether someone in the conversation
// is typing, which kind of indicator shows, and whose avatar.
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.models.Avatar

enum class TypingIndicatorType { ADMIN, NONE }

class AvatarWrapper(val avatar: Avatar, private val isBot: Boolean = false) {
    fun isBot(): Boolean = isBot
}

data class CurrentlyTypingState(
    val isTyping: Boolean = false,
    val typingIndicatorType: TypingIndicatorType = TypingIndicatorType.NONE,
    val avatarWrapper: AvatarWrapper = AvatarWrapper(Avatar.Builder().build()),
)
