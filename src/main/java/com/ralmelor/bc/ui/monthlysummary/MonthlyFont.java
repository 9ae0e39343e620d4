package com.ralmelor.bc.ui.monthlysummary;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.ralmelor.bc.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shared Nunito font loader for the Monthly Summary views.
 * <p>
 * Fonts are cached per weight so repeated {@code setTypeface} calls don't re-hit
 * {@link ResourcesCompat} for the same asset.
 */
public final class MonthlyFont {

    /** The Nunito weights used by the monthly summary screens. */
    public enum Weight {
        REGULAR,    // Nunito-Regular  (400)
        MEDIUM,     // Nunito-Medium   (500)
        SEMIBOLD,   // Nunito-SemiBold (600)
        BOLD,       // Nunito-Bold     (700)
        EXTRA_BOLD, // Nunito-ExtraBold (800)
        HEAVY       // Nunito-Black (900)
    }

    /**
     * One Typeface per weight, including the system fallback. A font that failed to load is
     * therefore not retried for the rest of the process.
     */
    private static final Map<Weight, Typeface> CACHE = new EnumMap<>(Weight.class);

    private MonthlyFont() {
        // static-only
    }

    /**
     * Returns a cached Nunito {@link Typeface} for the given weight, falling back
     * to the system default (bold for the heavier weights) if ResourcesCompat
     * can't resolve the font.
     */
    @NonNull
    public static Typeface get(@NonNull Context context, @NonNull Weight weight) {
        // Only the first request per weight touches resources.
        Typeface cached = CACHE.get(weight);
        if (cached != null) {
            return cached;
        }
        Typeface loaded = loadNunito(context, weight);
        if (loaded == null) {
            loaded = systemFallback(weight);
        }
        // The fallback is cached too. From here on the weight always returns the same instance.
        CACHE.put(weight, loaded);
        return loaded;
    }

    @Nullable
    private static Typeface loadNunito(@NonNull Context context, @NonNull Weight weight) {
        int resId;
        switch (weight) {
            case REGULAR:
                resId = R.font.nunito_regular;
                break;
            case MEDIUM:
                resId = R.font.nunito_medium;
                break;
            case SEMIBOLD:
                resId = R.font.nunito_semibold;
                break;
            case BOLD:
                resId = R.font.nunito_bold;
                break;
            case EXTRA_BOLD:
                resId = R.font.nunito_extrabold;
                break;
            case HEAVY:
                resId = R.font.nunito_black;
                break;
            // Unreachable with the current constants. A newly added weight gets Nunito Regular
            // until it is mapped here.
            default:
                resId = R.font.nunito_regular;
                break;
        }
        try {
            // Any failure, not just a missing resource, becomes null, so get() switches to the
            // system font instead of throwing.
            return androidx.core.content.res.ResourcesCompat.getFont(context, resId);
        } catch (Throwable t) {
            // Defensive - getFont throws Resources.NotFoundException if the file is missing.
            return null;
        }
    }

    @NonNull
    private static Typeface systemFallback(@NonNull Weight weight) {
        // BOLD and heavier fall back to DEFAULT_BOLD. Lighter weights fall back to DEFAULT.
        switch (weight) {
            case BOLD:
            case EXTRA_BOLD:
            case HEAVY:
                return Typeface.DEFAULT_BOLD;
            case REGULAR:
            case MEDIUM:
            case SEMIBOLD:
            default:
                return Typeface.DEFAULT;
        }
    }
}
