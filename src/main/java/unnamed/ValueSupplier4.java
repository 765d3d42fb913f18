/*
 * Supplies a value on each invoke, chosen by the kind fixed at construction. Some kinds build a
 * fresh object per call: a random number, a UUID string, IndexedSupplier instances, a configured
 * Gson or a lookup map. Others return shared instances, states, classes or Unit, and kind 13
 * returns null. Branches that return directly skip obj, while the rest set obj and break to the
 * single return at the end. Kinds outside 0 to 28, negatives included, fall to the default.
 */
package unnamed;

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.GsonBuilder;
import com.mapbox.maps.mapbox_maps.pigeons.AttributionSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.CompassSettingsInterface;

import io.intercom.android.sdk.m5.home.data.HomeCards;
import io.intercom.android.sdk.models.Ticket;
import io.intercom.android.sdk.utilities.gson.RuntimeTypeAdapterFactory;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

public final class ValueSupplier4 implements Function0 {
    public final int kind;

    public ValueSupplier4(int switchId) {
        this.kind = switchId;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (this.kind) {
            case 0:
                BlipsNotifications blipsNotifications = RandomSource.defaultInstance;
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 up to
                // 2147483647, which is Integer.MAX_VALUE, with no overflow.
                return Integer.valueOf(RandomSource.impl.getRandom().nextInt(2147418112) + 65536);
            case 1:
                // A fresh random UUID string is made on each call.
                return UUID.randomUUID().toString();
            case 2:
                DefaultsProvider defaultsProvider = Defaults.provider;
                // Returns the shared EmptyValue.instance rather than a new object.
                return EmptyValue.instance;
            case 3:
                // Cases 3, 4 and 16 differ only in the argument given to a new IndexedSupplier:
                // 10, 2 and 3.
                obj = new IndexedSupplier(10);
                break;
            case 4:
                obj = new IndexedSupplier(2);
                break;
            case 5:
                PlayerFactory playerFactory = MediaDefaults.factory;
                return DefaultPlayer.instance;
            case 6:
                PlayerFactory playerFactory2 = MediaDefaults.factory;
                return PlayerConfig.fallback;
            case 7:
                // Builds a Gson with two RuntimeTypeAdapterFactory objects that map subtype labels
                // to classes. For each known subtype, b holds label to class and c holds class to
                // label.
                GsonBuilder create = new GsonBuilder();
                RuntimeTypeAdapterFactory of2 = new RuntimeTypeAdapterFactory<>(HomeCards.class);
                Class homeRecentTicketsData = HomeCards.HomeSpacesData.class;
                String upperCase = "SPACES".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase, homeRecentTicketsData);
                of2.c.put(homeRecentTicketsData, upperCase);
                Class homeRecentTicketsData2 = HomeCards.HomeNewConversationData.class;
                String upperCase2 = "NEW_CONVERSATION".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase2, homeRecentTicketsData2);
                of2.c.put(homeRecentTicketsData2, upperCase2);
                Class homeRecentTicketsData3 = HomeCards.HomeRecentConversationData.class;
                String upperCase3 = "RECENT_CONVERSATION".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase3, homeRecentTicketsData3);
                of2.c.put(homeRecentTicketsData3, upperCase3);
                Class homeRecentTicketsData4 = HomeCards.HomeHelpCenterData.class;
                String upperCase4 = "HELP_CENTER".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase4, homeRecentTicketsData4);
                of2.c.put(homeRecentTicketsData4, upperCase4);
                Class homeRecentTicketsData5 = HomeCards.HomeExternalLinkData.class;
                String upperCase5 = "EXTERNAL_LINKS".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase5, homeRecentTicketsData5);
                of2.c.put(homeRecentTicketsData5, upperCase5);
                Class homeRecentTicketsData6 = HomeCards.HomeMessengerAppData.class;
                String upperCase6 = "MESSENGER_APP".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase6, homeRecentTicketsData6);
                of2.c.put(homeRecentTicketsData6, upperCase6);
                Class homeRecentTicketsData7 = HomeCards.HomeRecentTicketsData.class;
                String upperCase7 = "RECENT_TICKETS".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase7, homeRecentTicketsData7);
                of2.c.put(homeRecentTicketsData7, upperCase7);
                Class homeRecentTicketsData8 = HomeCards.HomeTicketLinksData.class;
                String upperCase8 = "TICKET_LINKS".toLowerCase(Locale.ROOT);
                of2.b.put(upperCase8, homeRecentTicketsData8);
                of2.c.put(homeRecentTicketsData8, upperCase8);
                // The UnSupported class goes into d and e instead of b and c, which keeps it apart
                // from the labelled subtypes.
                of2.d.put("UnSupported", HomeCards.UnSupported.class);
                of2.e.put(HomeCards.UnSupported.class, "UnSupported");
                RuntimeTypeAdapterFactory of3 = new RuntimeTypeAdapterFactory<>(Ticket.TicketAttribute.class);
                // The four labels string, integer, float and boolean all map to PrimitiveAttribute
                // in b. c is written four times under that one class key, the last time with
                // "boolean".
                Class primitiveAttribute = Ticket.TicketAttribute.PrimitiveAttribute.class;
                String upperCase9 = "STRING".toLowerCase(Locale.ROOT);
                of3.b.put(upperCase9, primitiveAttribute);
                of3.c.put(primitiveAttribute, upperCase9);
                Class primitiveAttribute2 = Ticket.TicketAttribute.PrimitiveAttribute.class;
                String upperCase10 = "INTEGER".toLowerCase(Locale.ROOT);
                of3.b.put(upperCase10, primitiveAttribute2);
                of3.c.put(primitiveAttribute2, upperCase10);
                Class primitiveAttribute3 = Ticket.TicketAttribute.PrimitiveAttribute.class;
                String upperCase11 = "FLOAT".toLowerCase(Locale.ROOT);
                of3.b.put(upperCase11, primitiveAttribute3);
                of3.c.put(primitiveAttribute3, upperCase11);
                Class primitiveAttribute4 = Ticket.TicketAttribute.PrimitiveAttribute.class;
                String upperCase12 = "BOOLEAN".toLowerCase(Locale.ROOT);
                of3.b.put(upperCase12, primitiveAttribute4);
                of3.c.put(primitiveAttribute4, upperCase12);
                Class listAttribute = Ticket.TicketAttribute.ListAttribute.class;
                String upperCase13 = "LIST".toLowerCase(Locale.ROOT);
                of3.b.put(upperCase13, listAttribute);
                of3.c.put(listAttribute, upperCase13);
                Class dateTimeAttribute = Ticket.TicketAttribute.DateTimeAttribute.class;
                String upperCase14 = "DATETIME".toLowerCase(Locale.ROOT);
                of3.b.put(upperCase14, dateTimeAttribute);
                of3.c.put(dateTimeAttribute, upperCase14);
                Class filesAttribute = Ticket.TicketAttribute.FilesAttribute.class;
                String upperCase15 = "FILES".toLowerCase(Locale.ROOT);
                of3.b.put(upperCase15, filesAttribute);
                of3.c.put(filesAttribute, upperCase15);
                of3.d.put("UnSupported", Ticket.TicketAttribute.UnSupported.class);
                of3.e.put(Ticket.TicketAttribute.UnSupported.class, "UnSupported");
                // Both factories are registered on the same builder before create, so the returned
                // Gson carries both.
                obj = create.registerTypeAdapterFactory(of2).registerTypeAdapterFactory(of3).create();
                break;
            case 8:
                // Cases 8 and 14 pass StateFactory.stateOf an empty string and Boolean.FALSE as
                // the starting value.
                return StateFactory.stateOf("");
            case 9:
                return AttributionSettingsInterface.Companion.c();
            case 10:
                // The result of InboxMapper.create for the fixed argument is wrapped in a new
                // ValueHolder.
                obj = new ValueHolder(InboxMapper.create(1308617531));
                break;
            case 11:
                // Passes the process-wide lifecycle from ProcessLifecycleOwner, together with
                // true, to OptionKeyMapper.fromLifecycle.
                return OptionKeyMapper.fromLifecycle(ProcessLifecycleOwner.newInstance.getLifecycle(), true);
            case 12:
                QuirkSettings quirkSettings = BackportedFixQuirk.a;
                // A new QuirkEntry is made on every call.
                return new QuirkEntry();
            case 13:
                return null;
            case 14:
                return StateFactory.stateOf(Boolean.FALSE);
            case 15:
                obj = new StateHolder();
                break;
            case 16:
                obj = new IndexedSupplier(3);
                break;
            case 17:
                Iterable entries = CharDirectionality.getEntries();
                // The capacity is mapCapacity applied to collectionSizeOrDefault(entries, 10),
                // raised to at least 16, so a result such as 12 becomes 16.
                int capacity = CountryCodeNormalizer.mapCapacity(ListUtils2.collectionSizeOrDefault(entries, 10));
                obj = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                // Each CharDirectionality is keyed by its a field in iteration order. If two share
                // a key, LinkedHashMap.put keeps the later value at the earlier position.
                for (Object obj2 : entries) {
                    ((LinkedHashMap) obj).put(Integer.valueOf(((CharDirectionality) obj2).a), obj2);
                }
                break;
            case 18:
                // Ten zero long arguments followed by -1 are passed to ColorDefaults.create.
                return ColorDefaults.create(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -1);
            case 19:
                return CompassSettingsInterface.Companion.c();
            case 20:
                // Kinds 20 through 27 all return Unit.INSTANCE.
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                return Unit.INSTANCE;
            case 23:
                return Unit.INSTANCE;
            case 24:
                return Unit.INSTANCE;
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28:
                Lazy lazy = NodeTypes.lazyTypes;
                // Kind 28 returns the DrawModifierNode class object, and the default branch
                // returns the DelegatingNode class object.
                return DrawModifierNode.class;
            default:
                obj = DelegatingNode.class;
                break;
        }
        return obj;
    }
}
