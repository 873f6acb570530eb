/*
 * Holds one Ioption's data in fields. Only the checked index and the descriptions can change after
 * construction, and the shorter constructors pass null descriptions and id 0. Because OptionDialog
 * reads descriptions only while it is being built, setDescriptions affects only dialogs created
 * afterward.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog;

public class SimpleOption implements Ioption {

    private final CharSequence mTitle;
    private final CharSequence[] mItems;
    private CharSequence[] mDescriptions;
    private int mCheckItem;
    private final int mDialogId;

    public SimpleOption(CharSequence title, CharSequence[] items, int checkItem) {
        this(title, items, null, checkItem,0);
    }
    public SimpleOption(CharSequence title, CharSequence[] items, int checkItem,int dialogId) {
        this(title, items, null, checkItem,dialogId);
    }

    public SimpleOption(CharSequence title, CharSequence[] items, CharSequence[] descriptions, int checkItem,int dialogId) {
        this.mTitle = title;
        this.mItems = items;
        this.mDescriptions=descriptions;
        this.mCheckItem = checkItem;
        this.mDialogId=dialogId;
    }

    @Override
    public CharSequence getCheckedCharSequence() {
        // An out-of-range index, such as -1 for no choice, returns null instead of throwing. A
        // null items array would throw NullPointerException.
        if (mCheckItem < 0 || mCheckItem >= mItems.length) {
            return null;
        }
        return mItems[mCheckItem];
    }

    @Override
    public int getCheckItem() {
        return mCheckItem;
    }

    @Override
    public CharSequence[] getDescriptions() {
        return mDescriptions;
    }

    @Override
    public int getId() {
        return mDialogId;
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public CharSequence[] getTitles() {
        return mItems;
    }

    @Override
    public void setCheckItem(int checkItem) {
        // There is no range check; a bad index shows up only as null from getCheckedCharSequence.
        this.mCheckItem = checkItem;
    }

    public void setDescriptions(CharSequence[] mDescriptions) {
        this.mDescriptions = mDescriptions;
    }
}
