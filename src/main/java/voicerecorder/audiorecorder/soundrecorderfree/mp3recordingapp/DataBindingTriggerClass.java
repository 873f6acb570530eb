/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

public class DataBindingTriggerClass {
}
