// Stand-in for the Intercom SDK's text block helper (not served): a block builder holding the text.
@file:JvmName("TextBlockBuilderKt")

package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.blocks.lib.models.Block

fun textBlockBuilder(text: String): Block.Builder = Block.Builder().withText(text)
