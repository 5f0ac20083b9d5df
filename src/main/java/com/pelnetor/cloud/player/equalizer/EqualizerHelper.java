/*
 * Drives two parallel sets of Android audio effects (equalizer, bass boost and virtualizer), one
 * set for each audio session passed to the constructor, and keeps both in step with values read
 * from PreferenceStore. Construction scans the device's effect descriptors, builds both sets, then
 * calls applySettings. That call enables or disables each set, writes the strengths, and either
 * restores saved band levels or selects a preset. Band counts and level reads come from the
 * primary set only, and restoreBands writes the same levels to both sets. A shared instance is
 * reached through getInstance, which fails until the static field has been set.
 */
package com.pelnetor.cloud.player.equalizer;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import com.pelnetor.cloud.player.ui2.PreferenceStore;

import java.util.StringTokenizer;
import java.util.UUID;

public final class EqualizerHelper {

    private boolean hasEqualizer;
    private boolean hasBassBoost;
    private boolean hasVirtualizer;

    public AudioEffectSet primary;
    public AudioEffectSet secondary;

    EqualizerHelper(int localSession, int remoteSession) {

        initialize(localSession, remoteSession);
    }

    private void initialize(int localSession, int remoteSession) {

        // The list can be null or empty; then all three flags stay false, and the effect sets are
        // still built.
        AudioEffect.Descriptor[] list = AudioEffect.queryEffects();

        if (list != null && list.length != 0) {

            for (AudioEffect.Descriptor aList : list) {

                AudioEffect.Descriptor des = aList;

                // Each descriptor's type is compared with three fixed UUIDs, and a match sets the
                // flag in that branch; unmatched types are ignored.
                if (des.type.equals(UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b"))) {

                    hasEqualizer = true;

                } else if (des.type.equals(UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b"))) {

                    hasBassBoost = true;

                } else if (des.type.equals(UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b"))) {

                    hasVirtualizer = true;
                }
            }
        }

        // Both sets must exist before applySettings runs, since it writes to each of them without
        // checking the sets for null.
        primary = new AudioEffectSet(localSession);
        secondary = new AudioEffectSet(remoteSession);
        applySettings();
    }

    /** Sets both effect sets to the stored settings. */
    public void applySettings() {
        // Enabling comes first because the strength setters skip any effect that is disabled, so a
        // strength stored while the setting is off is not applied. The defaults are enabled and
        // strength 208.
        primary.setEnabled(PreferenceStore.getBoolean2("equalizer_enabled", true));
        primary.setBassBoostStrength((short) PreferenceStore.getInt2("bassboost_strength", 208));
        primary.setVirtualizerStrength((short) PreferenceStore.getInt2("virtualizer_strength", 208));

        secondary.setEnabled(PreferenceStore.getBoolean2("equalizer_enabled", true));
        secondary.setBassBoostStrength((short) PreferenceStore.getInt2("bassboost_strength", 208));
        secondary.setVirtualizerStrength((short) PreferenceStore.getInt2("virtualizer_strength", 208));

        // A stored preset of 0 means custom bands. Any other value n selects device preset n - 1,
        // so the default 1 picks preset 0 and 3 picks preset 2.
        if (PreferenceStore.getInt2("selected_preset", 1) == 0) {

            restoreBands();

        } else {

            if (primary.equalizer != null) {
                primary.equalizer.usePreset((short) (PreferenceStore.getInt2("selected_preset", 1) - 1));
            }
            if (secondary.equalizer != null) {
                secondary.equalizer.usePreset((short) (PreferenceStore.getInt2("selected_preset", 1) - 1));
            }
        }
    }

    /**
     * Parses the comma-separated levels stored under bands_strength, truncating each float to a
     * short and padding missing entries with 0; tokens beyond the primary band count are ignored.
     * With five bands, "300.7,-150" gives [300, -150, 0, 0, 0], and an empty string gives all
     * zeros. A token that is not a number makes Float.parseFloat throw NumberFormatException. The
     * array is sized from the primary set but written to both, and each set ignores it while its
     * equalizer is disabled.
     */
    public void restoreBands() {

        String bandsString = PreferenceStore.getString2("bands_strength", "");
        StringTokenizer tokenizer = new StringTokenizer(bandsString, ",");
        short[] result = new short[this.primary.getBandCount()];

        for (int i = 0; i < this.primary.getBandCount() ; i++) {
            if (tokenizer.hasMoreTokens()) {

                result[i] = (short) Float.parseFloat(tokenizer.nextToken());

            } else {

                result[i] = 0;
            }
        }

        this.primary.setBandLevels(result);
        this.secondary.setBandLevels(result);
    }

    /**
     * Reads the range from the primary equalizer, which must have been created; the secondary set
     * is not consulted.
     */
    public short[] getBandLevelRange() {

        return this.primary.equalizer.getBandLevelRange();
    }

    /**
     * Returns the primary equalizer's current level for each band up to the capped band count,
     * widened from short to float.
     */
    public float[] getBandLevels() {

        float[] levels = new float[this.primary.getBandCount()];

        for (int i = 0; i < this.primary.getBandCount(); i++) {

            levels[i] = this.primary.equalizer.getBandLevel((short) i);
        }

        return levels;
    }

    /**
     * Holds the equalizer, bass boost and virtualizer attached to one audio session, all created
     * with priority 1.
     */
    public static final class AudioEffectSet {

        /**
         * Minus one marks the preset count as not yet read from the equalizer.
         */
        public short presetCount = -1;

        public Equalizer equalizer;

        public BassBoost bassBoost;

        public Virtualizer virtualizer;

        /**
         * Cached number of bands; it is minus one until getBandCount first reads it from the
         * equalizer.
         */
        private short bandCount = -1;

        AudioEffectSet(int audioSession) {

            // If an effect fails to build, its field stays null and calls on it are skipped.
            try {

                equalizer = new Equalizer(1, audioSession);

            } catch (RuntimeException e) {

                e.printStackTrace();
            }
            try {

                bassBoost = new BassBoost(1, audioSession);

            } catch (RuntimeException e) {

                e.printStackTrace();
            }
            try {

                virtualizer = new Virtualizer(1, audioSession);

            } catch (RuntimeException e) {

                e.printStackTrace();
            }
        }

        /**
         * Writes levels by band index from 0 up to the array length, and skips bands already at
         * the requested level so that only changed bands are sent to the equalizer.
         */
        public void setBandLevels(short[] array) {

            if (this.equalizer == null || !this.equalizer.getEnabled()) {
                // don't set values if equalizer isn't enabled
                return;
            }

            short i = 0;
            while (i < array.length) {
                if (this.equalizer.getBandLevel(i) != array[i]) {
                    this.equalizer.setBandLevel(i, array[i]);
                }
                i++;
            }
        }

        /**
         * Writes one band directly, with no comparison against the current level.
         */
        public void setBandLevel(short band, short level) {

            if (this.equalizer == null || !this.equalizer.getEnabled()) {
                // don't set values if equalizer isn't enabled
                return;
            }

            this.equalizer.setBandLevel(band, level);
        }

        public short getBandCount() {

            if (this.equalizer == null) {
                return 0;
            }

            // The count is read once and then cached. After the cap, a device reporting 10 bands
            // yields 5, while a device reporting 6 bands stays at 6.
            if (bandCount < 0) {
                this.bandCount = this.equalizer.getNumberOfBands();
            }

            // more than six bands are cut down to five
            if (bandCount > 6) {
                bandCount = 5;
            }

            return bandCount;
        }

        /**
         * The strength is written only when the effect exists, is enabled and has a different
         * rounded strength, so calls on a disabled effect do nothing.
         */
        public void setBassBoostStrength(short strength) {

            if (this.bassBoost != null && this.bassBoost.getEnabled() && this.bassBoost.getRoundedStrength() != strength) {

                this.bassBoost.setStrength(strength);
            }
        }

        public void setVirtualizerStrength(short strength) {

            if (this.virtualizer != null && this.virtualizer.getEnabled() && this.virtualizer.getRoundedStrength() != strength) {

                this.virtualizer.setStrength(strength);
            }
        }

        /**
         * Frees all three effects; the fields keep their references, so the set must not be used
         * after this call.
         */
        public void release() {

            if (this.equalizer != null) {
                this.equalizer.release();
            }
            if (this.bassBoost != null) {
                this.bassBoost.release();
            }
            if (this.virtualizer != null) {
                this.virtualizer.release();
            }
        }

        /**
         * Each effect is changed only when its enabled state differs from b, so repeated calls
         * with the same value do nothing.
         */
        public void setEnabled(boolean b) {

            if (this.bassBoost != null && b != this.bassBoost.getEnabled()) {

                // Before disabling, the bass boost strength is written as 1 and then 0, so the
                // last value written is 0.
                if (!b) {

                    this.bassBoost.setStrength((short) 1);
                    this.bassBoost.setStrength((short) 0);
                }

                this.bassBoost.setEnabled(b);
            }

            if (this.equalizer != null && b != this.equalizer.getEnabled()) {

                // Before disabling, every band up to the capped count is set to level 0.
                if (!b) {

                    int i = 0;
                    while (i < this.getBandCount()) {

                        this.equalizer.setBandLevel((short) i, (short) 0);
                        i++;
                    }
                }

                this.equalizer.setEnabled(b);
            }

            if (this.virtualizer != null && b != this.virtualizer.getEnabled()) {

                if (!b) {

                    this.virtualizer.setStrength((short) 1);
                    this.virtualizer.setStrength((short) 0);
                }

                this.virtualizer.setEnabled(b);
            }
        }
    }

    /**
     * Shared instance returned by getInstance; it is package-private, so only code in this package
     * can assign it.
     */
    static EqualizerHelper instance;

    /**
     * Throws IllegalStateException while instance is null, so callers need the instance to be
     * assigned first.
     */
    public static EqualizerHelper getInstance() {

        if (instance == null) {

            throw new IllegalStateException("EqualizerHelper have not been initialized! You have to call " +
                    "createInstance method before getInstance");
        }

        return instance;
    }
}
