package io.intercom.android.nexus;

/** Stand-in for the Intercom SDK's realtime (nexus) settings (the tree lacks them); nothing here opens a socket. */
public final class a {
    @Override
    public boolean equals(Object other) {
        return other instanceof a;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
