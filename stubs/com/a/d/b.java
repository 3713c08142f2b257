// Stand-in for the sound library's wave header (shrunk name b): a new one is an empty 8000 Hz
// 16-bit mono header.
package com.a.d;

import com.musicg.wave.WaveHeader;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class b {
    /** Chunk size. */
    public int a = 36;
    /** Channels. */
    public int b = 1;
    /** Sample rate. */
    public int c = 8000;
    /** Byte rate. */
    public int d = 16000;
    /** Bits per sample. */
    public int e = 16;
    /** Data size. */
    public int f = 0;

    /** This header as musicg reads it from a RIFF file's first 44 bytes. */
    public WaveHeader toWaveHeader() {
        ByteBuffer riff = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        riff.put("RIFF".getBytes()).putInt(a).put("WAVE".getBytes());
        riff.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) b);
        riff.putInt(c).putInt(d).putShort((short) (b * e / 8)).putShort((short) e);
        riff.put("data".getBytes()).putInt(f);
        return new WaveHeader(new ByteArrayInputStream(riff.array()));
    }
}
