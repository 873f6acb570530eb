/*
 * Stores a list of PointItem markers in a binary file and reads it back. The file starts with an
 * 8-byte header holding a format version and an index. Each point then follows as a 4-byte length
 * and its Parcel bytes. save and read use the same layout, and byte order is left to Util's int
 * conversions.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder;

import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.PointItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class PointItemParser {

    private static void writeHeader(FileOutputStream fileOutputStream, int index) throws IOException {
        fileOutputStream.write(Util.intToByte(VERSION));
        fileOutputStream.write(Util.intToByte(index));
    }

    /**
     * Returns false on a short header, so read falls back to its defaults. A negative stored index
     * is clamped to 0.
     */
    private static boolean readHeader(FileInputStream fileInputStream, int[] out) throws IOException {
        byte[] bytes = new byte[4];
        int version, index;
        if (fileInputStream.read(bytes) != 4) return false;
        version = Util.byte2Int(bytes);

        if (fileInputStream.read(bytes) != 4) return false;
        index = Util.byte2Int(bytes);

        out[0] = version;
        out[1] = Math.max(0, index);
        return true;
    }

    private static final int VERSION = 1;

    /**
     * A null or empty list deletes the file and returns whether the delete succeeded. The stored
     * index is at least the point count, so index 2 with 5 points stores 5.
     */
    public static boolean save(ArrayList<PointItem> points, File file, int index) throws IOException {
        if (points == null || points.size() == 0) {
            return file.delete();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        writeHeader(fileOutputStream, Math.max(index, points.size()));
        for (PointItem point : points) {
            Parcel parcel = Parcel.obtain();
            point.writeToParcel(parcel, 0);
            byte[] marshall = parcel.marshall();
            fileOutputStream.write(Util.intToByte(marshall.length));
            fileOutputStream.write(marshall);
            parcel.recycle();
        }
        fileOutputStream.close();
        return true;
    }

    /**
     * A missing file or a short header gives an empty list with out set to {VERSION, 0}. out needs
     * room for two ints.
     */
    public static ArrayList<PointItem> read(File file, int[] out) throws IOException {
        ArrayList<PointItem> points = new ArrayList<>();
        if (file == null || !file.exists()) {
            out[0] = VERSION;
            out[1] = 0;
            return points;
        }
        FileInputStream inputStream = new FileInputStream(file);

        if (!readHeader(inputStream, out)) {
            inputStream.close();
            out[0] = VERSION;
            out[1] = 0;
            return points;
        }

        byte[] bytes = new byte[4];
        // A record cut off by an interrupted save ends the list; the whole records before it are
        // kept.
        while (inputStream.read(bytes) == 4) {
            int recordLength = Util.byte2Int(bytes);
            byte[] buffer = new byte[recordLength];
            int readLength = inputStream.read(buffer);
            if (readLength != recordLength) break;
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buffer, 0, readLength);
            // Rewinds the parcel so the PointItem constructor reads from the start.
            parcel.setDataPosition(0);
            points.add(new PointItem(parcel));
            parcel.recycle();
        }
        inputStream.close();
        return points;
    }
}
