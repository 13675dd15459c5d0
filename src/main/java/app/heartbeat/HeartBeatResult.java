/*
 * Value pairing a user agent with the list of dates it was used on, compared and hashed by both
 * fields together.
 */
package app.heartbeat;

import java.util.ArrayList;

public final class HeartBeatResult
{
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult(final String userAgent, final ArrayList usedDates) {
        // Only userAgent is checked for null. equals and hashCode call methods on usedDates
        // directly.
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        this.usedDates = usedDates;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o != this) {
            if (o instanceof HeartBeatResult) {
                final HeartBeatResult other = (HeartBeatResult) o;
                if (userAgent.equals(other.userAgent) && usedDates.equals(other.usedDates)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the two field hashes with an xor constant and a multiplier. equals and hashCode
        // must keep using exactly these two fields so that equal objects hash alike.
        return (userAgent.hashCode() ^ 0xf4243) * 1000003 ^ usedDates.hashCode();
    }

    @Override
    public final String toString() {
        return "HeartBeatResult{userAgent=" + userAgent + ", usedDates=" + usedDates + "}";
    }
}
