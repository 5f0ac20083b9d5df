package com.pelnetor.cloud.player.host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Parcel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

public class FxShadows {
  static ByteBuffer s(short... v) { ByteBuffer b = ByteBuffer.allocate(2 * v.length).order(ByteOrder.nativeOrder()); for (short x : v) b.putShort(x); b.rewind(); return b; }
  static ByteBuffer i(int... v) { ByteBuffer b = ByteBuffer.allocate(4 * v.length).order(ByteOrder.nativeOrder()); for (int x : v) b.putInt(x); b.rewind(); return b; }

  /** An effect knows the audio session it was made for (the newer native_setup, with device and attribution). */
  @Implements(AudioEffect.class)
  public static class SEffect extends ShadowAudioEffect {
    @Implementation
    protected int native_setup(Object self, String type, String uuid, int priority, int session, int deviceType, String deviceAddress, int[] id, Object[] desc, Parcel attribution, boolean probe) {
      return native_setup(self, type, uuid, priority, session, id, desc, null);
    }
  }
  @Implements(BassBoost.class)
  public static class SBass extends SEffect {
    @Override protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) { return Optional.of(key.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == 0 ? i(1) : s((short) 0)); }
  }
  @Implements(Virtualizer.class)
  public static class SVirt extends SEffect {
    @Override protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) { return Optional.of(key.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == 0 ? i(1) : s((short) 0)); }
  }
  @Implements(Equalizer.class)
  public static class SEq extends SEffect {
    static final short[][] PRESETS = {{300, 0, -200, 0, 300}, {-500, 100, 400, 100, -500}};
    short[] levels = new short[5];
    @Override protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
      ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
      int p = k.getInt(0);
      switch (p) {
        case 0: return Optional.of(s((short) 5));
        case 1: return Optional.of(s((short) -1500, (short) 1500));
        case 2: return Optional.of(s(levels[k.getInt(4)]));
        case 3: return Optional.of(i(60000 * (1 << (2 * k.getInt(4)))));
        case 7: return Optional.of(s((short) 2));
        case 8: { byte[] n = ("Preset" + k.getInt(4) + "\0").getBytes(); ByteBuffer b = ByteBuffer.wrap(java.util.Arrays.copyOf(n, 32)); return Optional.of(b); }
        default: return Optional.of(s((short) 0));
      }
    }
    @Implementation
    @Override protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
      ByteBuffer k = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
      ByteBuffer v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
      int p = k.getInt(0);
      if (p == 6) { levels = PRESETS[v.getShort(0)].clone(); return 0; }
      if (p == 2) { levels[k.getInt(4)] = v.getShort(0); return 0; }
      return super.native_setParameter(psize, param, vsize, value);
    }
  }
}
