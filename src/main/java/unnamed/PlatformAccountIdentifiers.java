package unnamed;

public final class PlatformAccountIdentifiers {
    public final String obfuscatedAccountId;
    public final String obfuscatedProfileId;

    public PlatformAccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    @Override
    public final boolean equals(Object other) {
        // Only an exact PlatformAccountIdentifiers can match; both strings are then compared with
        // LayoutAlignment.areEqual.
        if (other == null || !other.getClass().equals(PlatformAccountIdentifiers.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        PlatformAccountIdentifiers platformAccountIdentifiers = (PlatformAccountIdentifiers) other;
        return LayoutAlignment.areEqual(this.obfuscatedAccountId, platformAccountIdentifiers.obfuscatedAccountId) && LayoutAlignment.areEqual(this.obfuscatedProfileId, platformAccountIdentifiers.obfuscatedProfileId);
    }

    @Override
    public final int hashCode() {
        return LayoutAlignment.hashOf(this.obfuscatedProfileId) + MessageFormatter.addHash(PlatformAccountIdentifiers.class.hashCode() * 31, 31, this.obfuscatedAccountId);
    }

    @Override
    public final String toString() {
        return StringConcat.join("PlatformAccountIdentifiers(obfuscatedAccountId=", this.obfuscatedAccountId, ", obfuscatedProfileId=", this.obfuscatedProfileId, ")");
    }
}
