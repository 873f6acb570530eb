/*
 * Pairs two texts, a title and a name, in public mutable fields.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean;

public class SimpleListItem {
    public String title;
    public String name;

    public SimpleListItem(String title, String name) {
        this.title = title;
        this.name = name;
    }
}
