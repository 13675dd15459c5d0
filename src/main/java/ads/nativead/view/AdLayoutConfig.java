/*
 * Immutable value holding the settings for three animated effects: shimmer, logo rotation and
 * flip. Each effect has an on/off switch, a frequency in seconds and a repetition cap, and there
 * is also a separate logo toggle. All ten fields are public final and are set once in the
 * constructor, so instances compare and hash by value. equals, hashCode and toString each walk the
 * fields in the same declared order. A field added here must be added to the constructor and to
 * all three methods, or equal objects could hash differently.
 */
package ads.nativead.view;

import app.tasks.HashMixer;

public final class AdLayoutConfig {

    /**
     * No range check is applied to any field, so zero or negative frequencies and repetition
     * counts are stored exactly as passed.
     */
    public final boolean shimmerEnabled;
    public final int shimmerFrequencySeconds;
    public final int shimmerMaxRepetitions;
    public final boolean logoEnabled;
    public final boolean logoRotationEnabled;
    public final int logoRotationFrequencySeconds;
    public final int logoRotationMaxRepetitions;
    public final boolean flipEnabled;
    public final int flipFrequencySeconds;
    public final int flipMaxRepetitions;

    /**
     * Arguments are positional and copied one to one. Swapping two int arguments still compiles
     * but silently changes which effect gets which timing.
     */
    public AdLayoutConfig(
            boolean shimmerEnabled,
            int shimmerFrequencySeconds,
            int shimmerMaxRepetitions,
            boolean logoEnabled,
            boolean logoRotationEnabled,
            int logoRotationFrequencySeconds,
            int logoRotationMaxRepetitions,
            boolean flipEnabled,
            int flipFrequencySeconds,
            int flipMaxRepetitions
    ) {
        this.shimmerEnabled = shimmerEnabled;
        this.shimmerFrequencySeconds = shimmerFrequencySeconds;
        this.shimmerMaxRepetitions = shimmerMaxRepetitions;
        this.logoEnabled = logoEnabled;
        this.logoRotationEnabled = logoRotationEnabled;
        this.logoRotationFrequencySeconds = logoRotationFrequencySeconds;
        this.logoRotationMaxRepetitions = logoRotationMaxRepetitions;
        this.flipEnabled = flipEnabled;
        this.flipFrequencySeconds = flipFrequencySeconds;
        this.flipMaxRepetitions = flipMaxRepetitions;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        // The pattern-matching instanceof also rejects null, so no separate null check is needed
        // before the field comparisons.
        if (!(object instanceof AdLayoutConfig other)) return false;

        // Every field is a primitive, so == compares values. The first mismatch returns false
        // without checking the rest.
        if (shimmerEnabled != other.shimmerEnabled) return false;
        if (shimmerFrequencySeconds != other.shimmerFrequencySeconds) return false;
        if (shimmerMaxRepetitions != other.shimmerMaxRepetitions) return false;
        if (logoEnabled != other.logoEnabled) return false;
        if (logoRotationEnabled != other.logoRotationEnabled) return false;
        if (logoRotationFrequencySeconds != other.logoRotationFrequencySeconds) return false;
        if (logoRotationMaxRepetitions != other.logoRotationMaxRepetitions) return false;
        if (flipEnabled != other.flipEnabled) return false;
        if (flipFrequencySeconds != other.flipFrequencySeconds) return false;
        return flipMaxRepetitions == other.flipMaxRepetitions;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash from the first boolean times 31, then feeds each later field to HashMixer
        // with the running result and 31. mixInt takes the value first, while mixBoolean takes it
        // last, so keep each call's argument order when adding fields.
        int result = Boolean.hashCode(shimmerEnabled) * 31;
        result = HashMixer.mixInt(shimmerFrequencySeconds, result, 31);
        result = HashMixer.mixInt(shimmerMaxRepetitions, result, 31);
        result = HashMixer.mixBoolean(result, 31, logoEnabled);
        result = HashMixer.mixBoolean(result, 31, logoRotationEnabled);
        result = HashMixer.mixInt(logoRotationFrequencySeconds, result, 31);
        result = HashMixer.mixInt(logoRotationMaxRepetitions, result, 31);
        result = HashMixer.mixBoolean(result, 31, flipEnabled);
        result = HashMixer.mixInt(flipFrequencySeconds, result, 31);
        // The last field is added directly rather than passed to HashMixer, so it enters the
        // result unscaled.
        return Integer.hashCode(flipMaxRepetitions) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The text opens with the literal NativeAdEffectOptions( rather than the class name, so
        // search logs for that prefix. It then lists name=value pairs separated by commas and ends
        // with a closing parenthesis.
        sb.append("NativeAdEffectOptions(shimmerEnabled=");
        sb.append(shimmerEnabled);
        sb.append(", shimmerFrequencySeconds=");
        sb.append(shimmerFrequencySeconds);
        sb.append(", shimmerMaxRepetitions=");
        sb.append(shimmerMaxRepetitions);
        sb.append(", logoEnabled=");
        sb.append(logoEnabled);
        sb.append(", logoRotationEnabled=");
        sb.append(logoRotationEnabled);
        sb.append(", logoRotationFrequencySeconds=");
        sb.append(logoRotationFrequencySeconds);
        sb.append(", logoRotationMaxRepetitions=");
        sb.append(logoRotationMaxRepetitions);
        sb.append(", flipEnabled=");
        sb.append(flipEnabled);
        sb.append(", flipFrequencySeconds=");
        sb.append(flipFrequencySeconds);
        sb.append(", flipMaxRepetitions=");
        sb.append(flipMaxRepetitions);
        sb.append(')');
        return sb.toString();
    }
}
