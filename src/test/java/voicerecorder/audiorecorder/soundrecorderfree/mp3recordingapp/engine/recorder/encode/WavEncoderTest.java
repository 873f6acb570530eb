/*
 * Builds a WAV header with getWaveFileHeader and reads its little-endian fields at fixed offsets:
 * RIFF size, channels, sample rate, byte rate, block align and data size.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.encode;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class WavEncoderTest {
  @Test
  public void headerCarriesSizesAndFormatLittleEndian() {
    ByteBuffer h = ByteBuffer.wrap(WavEncoder.getWaveFileHeader(1000, 44100, 2, 176400)).order(ByteOrder.LITTLE_ENDIAN);
    // 1036 is the 1000 data bytes plus 36, the header bytes after this field.
    assertEquals(1036, h.getInt(4));
    assertEquals(2, h.getShort(22));
    assertEquals(44100, h.getInt(24));
    assertEquals(176400, h.getInt(28));
    assertEquals(4, h.getShort(32));
    assertEquals(1000, h.getInt(40));
  }
}
