// Stand-in for the Intercom SDK's tickets screen on the messenger's root screen and its view model (the
// tree holds neither: TicketsScreen, TicketsScreenViewModel and its reducer are not in it): the user's
// tickets through the tree's TicketsList, loading until the API answers; a tapped ticket's details
// through the tree's TicketDetail.
package io.intercom.android.sdk.m5.tickets.ui

import androidx.activity.ComponentActivity
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import io.intercom.android.sdk.models.Ticket
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.TicketDetail
import unnamed.TicketsList
import unnamed.fetchTicket
import unnamed.fetchTickets
import unnamed.ticketDetailState

/** Shows the user's tickets in [activity], then the tapped ticket's details; returns the screen's view. */
fun showTickets(activity: ComponentActivity): ComposeView {
    // the screen's view model: the open page, the tickets list or a ticket
    val page = mutableStateOf<String?>(null)
    val view = ComposeView(activity)
    view.setContent {
        IntercomTheme {
            val ticketId by page
            if (ticketId == null) {
                val tickets by produceState<List<Ticket>?>(null) { value = withContext(Dispatchers.IO) { fetchTickets() } }
                tickets?.let { TicketsList(it) { id -> page.value = id } } ?: CircularProgressIndicator(Modifier.testTag("loading"))
            } else {
                val ticket by produceState<Ticket?>(null, ticketId) { value = withContext(Dispatchers.IO) { fetchTicket(ticketId!!) } }
                ticket?.let { TicketDetail(ticketDetailState(it)) } ?: CircularProgressIndicator(Modifier.testTag("loading"))
            }
        }
    }
    activity.setContentView(view)
    return view
}
