/*
 * Holds fixed composable lambdas for a media picker button and a preview top bar, each stored once
 * as a val in a nested object, so every caller gets the same instance. Lambdas call each other by
 * reference when they run. In MediaPickerButtonKt, lambda_3 passes lambda_2 as content, and
 * lambda_2 draws a Button labelled by lambda_1. In PreviewTopBarKt, lambda_6 draws lambda_5 inside
 * a Surface. All callbacks here are empty functions, so taps change nothing.
 */
package io.intercom.android.sdk.m5.preview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.R

internal object ComposableSingletons {

    internal object MediaPickerButtonKt {
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            Text(text = "Open Picker")
        }
        internal val lambda_2: @Composable () -> Unit = {
            Button(onClick = ::doNothing, content = lambda_1)
        }
        /**
         * Renders MediaPickerButton with a limit of 1 and a text-button call to action whose label
         * matches lambda_1.
         */
        internal val lambda_3: @Composable () -> Unit = {
            MediaPickerButton(
                limit = 1,
                onItemsChanged = ::onItemsChanged,
                customCtaTextStyle = MediaPickerButtonCTAStyle.TextButton("Open Picker"),
                content = lambda_2,
            )
        }

        private fun doNothing() {}
        /**
         * Takes a list of any element type and ignores it.
         */
        private fun onItemsChanged(items: List<*>) {}
    }
    /**
     * Each icon lambda loads a drawable from the SDK's UI resources with a fixed size and content
     * description.
     */
    internal object PreviewTopBarKt {
        internal val lambda_1: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.intercom_ic_close),
                contentDescription = "Cancel",
                modifier = Modifier.size(24.dp)
            )
        }
        internal val lambda_2: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.intercom_ic_delete),
                contentDescription = "Delete",
                modifier = Modifier.size(24.dp)
            )
        }
        /**
         * The send icon is 18 dp, smaller than the 24 dp of the other icons.
         */
        internal val lambda_3: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.intercom_send),
                contentDescription = "Send",
                modifier = Modifier.size(18.dp)
            )
        }
        internal val lambda_4: @Composable () -> Unit = {
            Icon(
                painter = painterResource(R.drawable.intercom_ic_download),
                contentDescription = "Download",
                modifier = Modifier.size(24.dp)
            )
        }
        /**
         * Turns on all three actions but passes handlers only for delete and send, both empty.
         */
        internal val lambda_5: @Composable () -> Unit = {
            PreviewTopBar(
                showDeleteAction = true,
                showSendAction = true,
                showDownloadAction = true,
                onDeleteClick = ::noOpCallback,
                onSendClick = ::noOpAction,
            )
        }
        /**
         * Wraps the bar in a Surface so it draws on that Surface's background and content colour.
         */
        internal val lambda_6: @Composable () -> Unit = {
            Surface {
                lambda_5()
            }
        }

        private fun noOpCallback() {}
        private fun noOpAction() {}
    }
}
