/*
 * Callback that turns a value of type T into a File.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils;

import java.io.File;

public interface PathCreator<T> {
    File createPath(T t);
}
