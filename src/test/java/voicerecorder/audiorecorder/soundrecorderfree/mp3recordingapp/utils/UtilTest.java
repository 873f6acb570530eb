package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {
  @Test
  public void bytesAreBigEndianAndDurationsSwitchToHoursAtOneHour() {
    // marks files write ints with intToByte and read them back with byte2Int
    assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, Util.intToByte(0x12345678));
    assertEquals(-2, Util.byte2Int(Util.intToByte(-2)));
    // WAV headers are little-endian: WavDecoder reverses the four bytes before byte2Int
    assertEquals(44100, Util.byte2Int(new byte[]{0, 0, (byte) 0xAC, 0x44}));

    assertEquals("59:59", Util.formatDuration(3_599_999));
    assertEquals("01:00:00", Util.formatDuration(3_600_000));
    assertEquals("00:00:00", Util.formatDurationWithHour(0));
    assertEquals("01:02:03", Util.formatDurationWithHour(3_723_999));
    assertEquals("01:01.2", Util.getCutFormatTime(61_299));
  }
}
