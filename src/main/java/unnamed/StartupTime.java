/*
 * Holds three long values with field-by-field equality, a matching hash and a labelled toString,
 * so instances can serve as map keys or in comparisons.
 */
package unnamed;

public final class StartupTime {
    public final long epochMillis;
    public final long elapsedRealtime;
    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StartupTime)) {
            return false;
        }
        StartupTime startupTime = (StartupTime) obj;
        return this.epochMillis == startupTime.epochMillis && this.elapsedRealtime == startupTime.elapsedRealtime && this.uptimeMillis == startupTime.uptimeMillis;
    }

    @Override
    public final int hashCode() {
        long epoch = this.epochMillis;
        long elapsed = this.elapsedRealtime;
        long uptime = this.uptimeMillis;
        // Folds each long to an int by XOR of its high and low 32 bits. The results are combined
        // as ((h(epoch) ^ 1000003) * 1000003 ^ h(elapsed)) * 1000003 ^ h(uptime), with int
        // overflow allowed. Because * binds tighter than ^, uptime is mixed in last without a
        // multiply, and equal instances always hash alike.
        return ((int) ((uptime >>> 32) ^ uptime)) ^ (((((int) ((epoch >>> 32) ^ epoch)) ^ 1000003) * 1000003) ^ ((int) ((elapsed >>> 32) ^ elapsed))) * 1000003;
    }

    @Override
    public final String toString() {
        // The output has the form StartupTime{epochMillis=…, elapsedRealtime=…, uptimeMillis=…},
        // with each value printed as a plain long.
        StringBuilder builder = new StringBuilder("StartupTime{epochMillis=").append(this.epochMillis).append(", elapsedRealtime=").append(this.elapsedRealtime);
        builder.append(", uptimeMillis=");
        builder.append(this.uptimeMillis);
        builder.append("}");
        return builder.toString();
    }


}
