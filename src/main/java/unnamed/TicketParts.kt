package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.models.Ticket
import org.json.JSONObject
import io.intercom.android.sdk.ui.theme.IntercomTheme

/*
 * The tickets' screens and the small composables that TicketAttributesContent calls (written from
 * their calls): the list of the user's tickets, a ticket's details (its name, its state's card, then
 * its attributes through the tree's TicketAttributesContent), and the states they show.
 */

/** A ticket's state card: the state the ticket is in. */
data class TimelineCardState(val state: String)

/** The ticket's "view conversation" button, shown when the ticket has a conversation. */
data class ButtonState(val visible: Boolean)

abstract class ContentStateBase

/** The tickets list: each ticket's title and state; a tap opens it. */
@Composable
fun TicketsList(tickets: List<Ticket>, onTicketClick: (String) -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        items(tickets) { ticket ->
            Column(Modifier.fillMaxWidth().clickable { onTicketClick(ticket.id) }.padding(16.dp, 12.dp)) {
                Text(ticket.title, style = IntercomTheme.typography.type04Point5)
                Text(ticket.state, color = IntercomTheme.colors.text.muted)
            }
            HorizontalDivider()
        }
    }
}

/** A ticket's details: its name, its state, then its attributes as TicketAttributesContent shows them. */
@Composable
fun TicketDetail(state: TicketDetailContentState) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text(state.ticketName, Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp), style = IntercomTheme.typography.type04)
        Text(state.ticketTimelineCardState.state, Modifier.padding(16.dp, 4.dp), color = IntercomTheme.colors.text.muted)
        TicketAttributesContent(state).invoke(currentComposer, 0)
    }
}

/** The user's tickets, as the API serves them. */
fun fetchTickets(): List<Ticket> =
    Intercom.client().post("tickets/list", JSONObject()).getJSONArray("tickets").let { json -> (0 until json.length()).map { Ticket(json.getJSONObject(it)) } }

/** A ticket with its attributes. */
fun fetchTicket(id: String): Ticket = Ticket(Intercom.client().post("tickets/$id", JSONObject()).getJSONObject("ticket"))

/** The details' state of a ticket the API served; the user is notified at the logged-in user's email, if any. */
fun ticketDetailState(ticket: Ticket): TicketDetailContentState = TicketDetailContentState(ticket.title, TimelineCardState(ticket.state),
    ArrayList(ticket.attributes), Intercom.client().dataLayer.baseParams.identity.paramMap()["email"] as String?, null, ButtonState(false))

@Composable
fun ticketLabel(text: String, style: TextStyle) = Text(text, style = style)

@Composable
fun ticketNotice(text: AnnotatedString, style: TextStyle) = Text(text, style = style, lineHeight = 22.sp)

@Composable
fun ticketIcon(icon: Int, tint: Long, modifier: Modifier) = Icon(painterResource(icon), null, modifier, Color(tint.toULong()))

/** A files attribute's files, by name. */
@Composable
fun ticketFiles(files: List<Ticket.TicketAttribute.FilesAttribute.File>) {
    Column { for (file in files) Text(file.a(), color = IntercomTheme.colors.text.muted) }
}

fun ticketNoticeBackground(modifier: Modifier, color: Long): Modifier = modifier.background(Color(color.toULong()), RoundedCornerShape(8.dp))

/** An attribute's name, and its value under it (muted). */
@Composable
fun ticketNameStyle(): TextStyle = IntercomTheme.typography.type04Point5

@Composable
fun ticketValueStyle(): TextStyle = IntercomTheme.typography.type04.copy(color = IntercomTheme.colors.text.muted)
