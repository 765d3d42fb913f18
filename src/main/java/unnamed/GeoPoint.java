/*
 * Immutable latitude/longitude pair whose constructor checks the ranges and whose equality
 * compares both floats exactly.
 */
package unnamed;

public final class GeoPoint implements LocationValue
{
    public final float latitude;
    public final float longitude;

    public GeoPoint(float latitude, float longitude)
    {
        // Both bounds are inclusive; NaN fails every comparison, so it is rejected as well.
        Checks.checkArgument("Invalid latitude or longitude", latitude >= -90.0F && latitude <= 90.0F && longitude >= -180.0F && longitude <= 180.0F);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object neighbor)
    {
        if(this == neighbor)
            return true;
        if(neighbor == null || GeoPoint.class != neighbor.getClass())
            return false;

        // Equality uses plain float comparison with no tolerance.
        return this.latitude == ((GeoPoint) neighbor).latitude &&
               this.longitude == ((GeoPoint) neighbor).longitude;
    }

    @Override
    public final int hashCode()
    {
        // Adding 0.0F turns -0.0F into 0.0F, keeping the hash consistent with equals.
        return Float.hashCode(this.longitude + 0.0F) + HashCodes.mix(latitude + 0.0F, 17 * 31, 31);
    }

    @Override
    public final String toString()
    {
        return "xyz: latitude=" + this.latitude + ", longitude=" + this.longitude;
    }
}
