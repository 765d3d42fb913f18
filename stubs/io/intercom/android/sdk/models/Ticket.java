package io.intercom.android.sdk.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Intercom SDK's Ticket (the tree lacks it), read from the API's ticket JSON: its
 * id, title, state and attributes; a() is the empty ticket. Each attribute is read by its type as the
 * tree's ValueSupplier4 maps the API's types: string, integer, float and boolean are primitive,
 * then list, datetime (epoch seconds) and files; any other type is unsupported.
 */
public final class Ticket {
    public static final Companion Companion = new Companion();
    private static final Ticket EMPTY = new Ticket(new JSONObject());

    public final String id;
    public final String title;
    public final String state;
    public final List<TicketAttribute> attributes = new ArrayList<>();

    public Ticket(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        state = json.optString("state");
        JSONArray served = json.optJSONArray("attributes");
        for (int i = 0; served != null && i < served.length(); i++) attributes.add(TicketAttribute.of(served.optJSONObject(i)));
    }

    public static Ticket a() {
        return EMPTY;
    }

    /** For a conversation's card (ConversationItemKt): f() its state (c() title, d() state), b().a().c() its assignee's avatar URL (none served), l() its status label (the state). */
    public State f() {
        return new State();
    }

    public Assignee b() {
        return new Assignee();
    }

    public String l() {
        return state;
    }

    public final class State {
        public String c() {
            return title;
        }

        public String d() {
            return state;
        }
    }

    public static final class Assignee {
        public Assignee a() {
            return this;
        }

        public String c() {
            return null;
        }
    }

    public static final class Companion {
    }

    /** A ticket attribute: a() its name, c() its value as its type holds it. */
    public abstract static class TicketAttribute {
        private final String name;

        TicketAttribute(String name) {
            this.name = name;
        }

        public String a() {
            return name;
        }

        static TicketAttribute of(JSONObject json) {
            String name = json.optString("name");
            switch (json.optString("type")) {
                case "string":
                case "integer":
                case "float":
                case "boolean":
                    return new PrimitiveAttribute(name, json.optString("value"));
                case "list":
                    return new ListAttribute(name, json.optString("value"));
                case "datetime":
                    return new DateTimeAttribute(name, json.optString("value"));
                case "files":
                    List<FilesAttribute.File> files = new ArrayList<>();
                    JSONArray served = json.optJSONArray("value");
                    for (int i = 0; served != null && i < served.length(); i++) {
                        files.add(new FilesAttribute.File(served.optJSONObject(i).optString("name"), served.optJSONObject(i).optString("url")));
                    }
                    return new FilesAttribute(name, files);
                default:
                    return new UnSupported(name, json.opt("value"));
            }
        }

        public static final class PrimitiveAttribute extends TicketAttribute {
            private final String value;

            public PrimitiveAttribute(String name, String value) {
                super(name);
                this.value = value;
            }

            public String c() {
                return value;
            }
        }

        public static final class ListAttribute extends TicketAttribute {
            private final String value;

            public ListAttribute(String name, String value) {
                super(name);
                this.value = value;
            }

            public String c() {
                return value;
            }
        }

        /** c(): the time in epoch seconds, as a string. */
        public static final class DateTimeAttribute extends TicketAttribute {
            private final String value;

            public DateTimeAttribute(String name, String value) {
                super(name);
                this.value = value;
            }

            public String c() {
                return value;
            }
        }

        public static final class FilesAttribute extends TicketAttribute {
            private final List<File> files;

            public FilesAttribute(String name, List<File> files) {
                super(name);
                this.files = Collections.unmodifiableList(files);
            }

            public List<File> c() {
                return files;
            }

            /** An uploaded file: a() its name, c() its URL. */
            public static final class File {
                private final String name;
                private final String url;

                public File(String name, String url) {
                    this.name = name;
                    this.url = url;
                }

                public String a() {
                    return name;
                }

                public String c() {
                    return url;
                }
            }
        }

        public static final class UnSupported extends TicketAttribute {
            private final Object value;

            public UnSupported(String name, Object value) {
                super(name);
                this.value = value;
            }

            public Object c() {
                return value;
            }
        }
    }
}
