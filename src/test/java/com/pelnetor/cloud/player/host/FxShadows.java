package com.pelnetor.cloud.player.host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Optional;

/**
 * Stand-in for the device's audio effects, which Robolectric knows only in part: each effect knows
 * its audio session, the bass boost and virtualizer can be set, and the equalizer has five bands
 * and two presets whose levels it takes on when one is chosen.
 */
public class FxShadows {

    /**
     * Packs shorts in native order and rewinds, so the reader starts at byte 0. For example, s(5)
     * is 2 bytes.
     */
    static ByteBuffer s(short... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (short value : values) {
            buffer.putShort(value);
        }
        buffer.rewind();
        return buffer;
    }

    /**
     * The int form of s(); for example, i(1) is 4 bytes.
     */
    static ByteBuffer i(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.nativeOrder());
        for (int value : values) {
            buffer.putInt(value);
        }
        buffer.rewind();
        return buffer;
    }

    /** The parameter id at the start of a key. */
    static int parameter(ByteBuffer key) {
        // duplicate() leaves the caller's buffer order and position untouched; getInt(0) reads the
        // id without moving.
        return key.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
    }

    /** An effect knows the audio session it was made for (the newer native_setup, with device and attribution). */
    @Implements(AudioEffect.class)
    public static class SEffect extends ShadowAudioEffect {
        /**
         * Takes the longer signature and forwards to the shorter one in ShadowAudioEffect. Device
         * type, device address, attribution and probe are dropped.
         */
        @Implementation
        protected int native_setup(Object self, String type, String uuid, int priority, int session, int deviceType,
                                   String deviceAddress, int[] id, Object[] desc, Parcel attribution, boolean probe) {
            return native_setup(self, type, uuid, priority, session, id, desc, null);
        }
    }

    /** Says strength is supported (parameter 0); the strength starts at 0. */
    @Implements(BassBoost.class)
    public static class SBass extends SEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // Parameter 0 is answered with the int 1; any other parameter reads as the short 0.
            return Optional.of(parameter(key) == 0 ? i(1) : s((short) 0));
        }
    }

    /** Says strength is supported (parameter 0); the strength starts at 0. */
    @Implements(Virtualizer.class)
    public static class SVirt extends SEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            return Optional.of(parameter(key) == 0 ? i(1) : s((short) 0));
        }
    }

    /** Five bands from 60 Hz up, levels of -15 to 15 dB, two presets. */
    @Implements(Equalizer.class)
    public static class SEq extends SEffect {
        /**
         * Levels are in hundredths of a dB, matching the -1500..1500 range. For example, 300 is +3
         * dB and -500 is -5 dB.
         */
        static final short[][] PRESETS = {{300, 0, -200, 0, 300}, {-500, 100, 400, 100, -500}};
        /**
         * Each equalizer starts flat at 0 in every band.
         */
        short[] levels = new short[5];

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
            switch (k.getInt(0)) {
                case 0:
                    return Optional.of(s((short) 5));
                case 1:
                    return Optional.of(s((short) -1500, (short) 1500));
                case 2:
                    return Optional.of(s(levels[k.getInt(4)]));
                case 3:
                    // 60000 × 4^band. Band 0 is 60000, band 1 is 240000 and band 4 is 15,360,000;
                    // with "60 Hz up" these are millihertz, so 60 Hz to 15.36 kHz.
                    return Optional.of(i(60000 * (1 << (2 * k.getInt(4)))));
                case 7:
                    return Optional.of(s((short) 2));
                case 8:
                    // Null-terminated and zero-padded to 32 bytes, for example "Preset1".
                    byte[] name = ("Preset" + k.getInt(4) + "\0").getBytes();
                    return Optional.of(ByteBuffer.wrap(Arrays.copyOf(name, 32)));
                default:
                    return Optional.of(s((short) 0));
            }
        }

        @Implementation
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            ByteBuffer k = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
            ByteBuffer v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            int p = k.getInt(0);
            if (p == 6) {
                // A copy, so later band changes leave PRESETS as they are. An index other than 0
                // or 1 throws.
                levels = PRESETS[v.getShort(0)].clone();
                return 0;
            }
            if (p == 2) {
                // Stored so a later read of parameter 2 for that band returns the new level.
                levels[k.getInt(4)] = v.getShort(0);
                return 0;
            }
            return super.native_setParameter(psize, param, vsize, value);
        }
    }
}
