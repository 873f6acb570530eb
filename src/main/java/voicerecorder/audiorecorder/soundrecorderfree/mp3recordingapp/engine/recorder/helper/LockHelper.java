/*
 * Holds the numeric lock password, a security question with a hashed answer, and a wrong-entry
 * counter that sets waiting times. When the singleton is created, a background job loads the "pi"
 * password file and the "ei" error file, and later writes are queued to that thread as well.
 * Password digits are stored as letters from a random 10-letter window of mFinalPasswordMap, and
 * that window is stored too, so getPassword and isPasswordAvailable can map letters back to
 * digits. Locking goes through MyAudioHelper, which reports back through onLockStateChanged, and
 * the result is posted to the registered listener on the main thread. The ACTION_* codes pick the
 * mode of the password dialogs.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.welnedor.common.AsynchronousHandler;
import com.welnedor.common.EncryptUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Random;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.OnLockStateChangedListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.lock.PasswordPickerDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.lock.PasswordProtectionDialog;

public class LockHelper implements
        AsynchronousHandler.AsynchroCallback, OnLockStateChangedListener {

    private final int WHAT_INIT = 1;
    private final int WHAT_SAVE_PASSWORD = 2;
    private final int WHAT_UPDATE_ERR_INFO = 3;

    public static final int ACTION_VIEW = 1;
    public static final int ACTION_CREATE = 2;
    public static final int ACTION_SHOW = 3;
    public static final int ACTION_RESET = 4;

    private static volatile LockHelper instance;

    private MyAudio myAudio;

    /**
     * Digit d is represented by mLocalPasswordMap[d]; mPassword holds one such letter per password
     * digit.
     */
    private char[] mLocalPasswordMap;
    private char[] mPassword;

    /**
     * protectionContent is "&" + URL-encoded question + "&" + hashed answer, as written after the
     * password in the file; protectionKey is the plain question and protectionValue the hash.
     */
    private String protectionContent;
    private String protectionKey;
    private String protectionValue;

    private File mLocalFile;
    private File mErrorInfoFile;

    private OnLockStateChangedListener onLockStateChangedListener;
    private OnVerifiedListener onVerifiedListener;
    private OnResetListener onResetListener;

    public static LockHelper getInstance() {
        if (instance == null) {
            synchronized (LockHelper.class) {
                if (instance == null) {
                    instance = new LockHelper();
                    // setup runs only once, at creation, unlike the load in AudioTagHelper, which
                    // is retried on each getInstance.
                    instance.setup();
                }
            }
        }
        return instance;
    }

    private LockHelper() {
    }

    public void setup() {
        // A load is queued only while no password is in memory.
        if (mPassword == null) {
            AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_INIT);
        }
    }

    //*****************************************B端加密服务*************************

    public void lockAudio(Activity activity, MyAudio audio) {
        this.myAudio = audio;
        // Locks at once only when password, map and hashed answer are all present; otherwise opens
        // the picker in ACTION_CREATE mode.
        if (lockAble()) {
            lock();
        } else {
            new PasswordPickerDialog(activity, ACTION_CREATE).show();
        }
    }

    public void unlockAudio(MyAudio audio) {
        // Registers this helper so MyAudioHelper's outcome arrives through onLockStateChanged.
        MyAudioHelper.getInstance().setOnLockStateChangedListener(this);
        MyAudioHelper.getInstance().lockItem(audio, false);
    }

    public void viewLockAudio(Activity activity, MyAudio audio) {
        this.myAudio = audio;
        new PasswordPickerDialog(activity, ACTION_VIEW).show();
    }

    public void resetPassword(Activity activity) {
        new PasswordPickerDialog(activity, ACTION_RESET).show();
    }

    public void resetProtection(Activity activity) {
        // Passes the current digits, or null when none are loaded.
        new PasswordProtectionDialog(activity, getPassword(), LockHelper.ACTION_CREATE).show();
    }

    //*****************************************对外实现*************************

    private void lock() {
        MyAudioHelper.getInstance().setOnLockStateChangedListener(this);
        MyAudioHelper.getInstance().lockItem(myAudio, true);
    }

    public void lockAudio(int[] password, String protectionKey, String protectionValue) {
        // The save is queued in the background, and lock runs at once without waiting for the file
        // write.
        saveLockInfo(password, protectionKey, protectionValue);
        lock();
    }

    /**
     * Hands the audio remembered by viewLockAudio(Activity, MyAudio) to the verified listener;
     * this method checks no password itself.
     */
    public void viewLockAudio() {
        if (onVerifiedListener != null) {
            onVerifiedListener.onVerified(myAudio);
        }
    }

    /**
     * Maps each stored letter back to its index in the 10-letter map; e.g. a map starting [p,q,r]
     * with mPassword [r,p] gives [2,0]; a letter not found leaves 0.
     */
    public int[] getPassword() {
        if (mLocalPasswordMap != null && mPassword != null) {
            int length = mPassword.length;
            int[] password = new int[length];
            int mapLength;
            for (int i = 0; i < length; i++) {
                mapLength = mLocalPasswordMap.length;
                char c = mPassword[i];
                for (int j = 0; j < mapLength; j++) {
                    if (c == mLocalPasswordMap[j]) {
                        password[i] = j;
                        break;
                    }
                }
            }
            return password;
        }
        return null;
    }

    public boolean isPasswordAvailable(int[] password) {
        if (mLocalPasswordMap == null || mPassword == null) {
            return false;
        }
        if (password == null) return false;
        int length = password.length;
        if (length != mPassword.length) return false;
        for (int i = 0; i < length; i++) {
            // Each digit must be 0..9, or indexing the map throws ArrayIndexOutOfBoundsException.
            if (mPassword[i] != mLocalPasswordMap[password[i]]) {
                return false;
            }
        }
        return true;
    }

    public boolean isProtectionAvailable(String protectionValue) {
        if (TextUtils.isEmpty(protectionValue)) return false;
        // The entered answer is hashed and compared exactly with the stored hash, so case and
        // spacing matter.
        String s = EncryptUtil.md5(protectionValue);
        return s.equals(this.protectionValue);
    }

    public void clearError() {
        errorCount = 0;
        lastErrorPoint = 0;
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE_ERR_INFO);
    }

    public void inputError() {
        // The count climbs 1..8, and the ninth error sets it back to 1, so it always fits in the
        // single digit saveErrorInfo stores; with inputAblePoint, counts 6, 7 and 8 set waits and
        // a reset to 1 sets none.
        if (errorCount == 8) {
            errorCount = 1;
        } else {
            errorCount += 1;
        }
        lastErrorPoint = System.currentTimeMillis();
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_UPDATE_ERR_INFO);
    }

    private void saveLockInfo(int[] password, String protectionKey, String protectionValue) {
        try {
            // protectionContent is set before the password job is queued, so the background write
            // includes it; an exception from hashing or encoding skips the save and the field
            // updates.
            String encryptedProtection = EncryptUtil.md5(protectionValue);
            // URL-encoding keeps any "&" in the question from breaking the split in parsePassword.
            protectionContent = "&" + URLEncoder.encode(protectionKey, "utf-8") +
                    "&" + encryptedProtection;
            savePassword(password);
            this.protectionKey = protectionKey;
            this.protectionValue = encryptedProtection;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void savePassword(int[] password) {
        AsynchronousHandler.doUserThreadAsynchronousJob(this, WHAT_SAVE_PASSWORD, password);
        // The reset listener is told at once, before the queued file write has run.
        if (onResetListener != null) onResetListener.onResetCompleted();
    }

    //*****************************************功能实现************************

    // layout: 'a', 10 map chars, check char, mapped password chars, then the protection part
    private void savePasswordToFile(int[] password) {
        int passLength = password.length;
        // Length is 1 + 10 map letters + 1 check letter + one letter per digit; a 4-digit password
        // gives 16 chars.
        char[] newMap = new char[passLength + 2 + 10];
        newMap[0] = 'a';
        int offset;
        Random random = new Random();
        // offset is 0..24, and the window takes 10 consecutive table positions, wrapping with %
        // 26; e.g. offset 20 takes indexes 20..25 then 0..3.
        offset = random.nextInt(25);
        mLocalPasswordMap = new char[10];
        for (int i = 0; i < 10; i++) {
            int letterIndex = (offset + i) % 26;
            newMap[i + 1] = mLocalPasswordMap[i] = mFinalPasswordMap[letterIndex];
        }
        // parsePassword skips this position when reading the map and the password back.
        newMap[11] = mLocalPasswordMap[offset % 10];
        mPassword = new char[passLength];
        for (int i = 0; i < passLength; i++) {
            // Each digit must be 0..9 to index the 10-letter map.
            newMap[12 + i] = mPassword[i] = mLocalPasswordMap[password[i]];
        }
        String newPassword = new String(newMap) + protectionContent;
        FileUtil.saveToFile(newPassword, mLocalFile, false);
    }

    private final char[] mFinalPasswordMap = new char[]{'d', 'm', 'e', 'l', 'c',
            'z', 'f', 'o', 'u', 'a', 'x', 'k', 's', 't', 'y', 'v', 'p', 'h',
            'j', 'q', 'r', 'b', 'w', 'i', 'g', 'n'};

    private void parsePassword(String userContent) {
        if (TextUtils.isEmpty(userContent)) return;
        // The first "&" separates the letters from the protection part; the letters written by
        // savePasswordToFile contain no "&".
        int index = userContent.indexOf("&");
        if (index == -1) return;
        String userPassword = userContent.substring(0, index);
        if (TextUtils.isEmpty(userPassword)) return;
        char[] newMap = userPassword.toCharArray();
        // Only a part starting with 'a' fills the map and the password; otherwise they stay null
        // and lockAble returns false.
        if (newMap[0] == 'a') {
            mLocalPasswordMap = Arrays.copyOfRange(newMap, 1, 11);
            mPassword = Arrays.copyOfRange(newMap, 12, newMap.length);
        }
        // The key lies between the first and last "&" and is URL-decoded, and the hash follows the
        // last "&"; e.g. "&my%20q&abc" gives key "my q" and value "abc"; a part with only one "&"
        // throws, which is caught, leaving both unset.
        protectionContent = userContent.substring(index);
        int lastIndexOfProtection = protectionContent.lastIndexOf("&");
        try {
            protectionKey = URLDecoder.decode(protectionContent.substring(1, lastIndexOfProtection), "utf-8");
            protectionValue = protectionContent.substring(lastIndexOfProtection + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCount stays within 0..8.
     */
    private int errorCount;
    private long lastErrorPoint;

    // the last digit of the stored time holds the error count
    private void parseErrorInfo(String errorInfo) {
        if (TextUtils.isEmpty(errorInfo)) return;
        try {
            lastErrorPoint = Long.parseLong(errorInfo);
            // Example: a stored 5000003 gives a count of 3.
            errorCount = (int) (lastErrorPoint % 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveErrorInfo() {
        // Replaces the last digit of the time with the count: 5000007 with count 2 becomes
        // 5000002, so the stored time can be up to 9 ms early.
        this.lastErrorPoint -= this.lastErrorPoint % 10;
        this.lastErrorPoint += errorCount;
        FileUtil.saveToFile(lastErrorPoint + "", mErrorInfoFile, false);
    }

    @Override
    public void run(int what, int arg1, int arg2, Object data) {
        switch (what) {
            case WHAT_INIT: {
                // "pi" holds the password and protection, and "ei" holds the error time and count.
                mLocalFile = FileUtil.getPasswordFile("pi");
                if (mLocalFile.exists()) {
                    String userContent = FileUtil.getFileContent(mLocalFile);
                    parsePassword(userContent);
                }

                mErrorInfoFile = FileUtil.getPasswordFile("ei");
                if (mErrorInfoFile.exists()) {
                    String userContent = FileUtil.getFileContent(mErrorInfoFile);
                    parseErrorInfo(userContent);
                }

                // Only the parent directories are made; the file t itself is not created.
                File file = new File(FileUtil.getAppRecorderDir(), ".lock/.nomedia/t");
                File parentFile = file.getParentFile();
                if (parentFile == null) return;
                if (!parentFile.exists()) parentFile.mkdirs();
                break;
            }
            case WHAT_SAVE_PASSWORD: {
                int[] password = (int[]) data;
                savePasswordToFile(password);
                break;
            }
            case WHAT_UPDATE_ERR_INFO:
                saveErrorInfo();
                break;
        }
    }

    @Override
    public void onLockStateChanged(boolean success, boolean lock) {
        // The listener is called on the main thread, whatever thread MyAudioHelper reports on.
        AsynchronousHandler.handlerMainThread().post(() -> {
            if (onLockStateChangedListener != null)
                onLockStateChangedListener.onLockStateChanged(success, lock);
        });
    }

    private boolean lockAble() {
        // All three must be present: a map, the password letters and the hashed answer.
        return mLocalPasswordMap != null &&
                mPassword != null &&
                protectionValue != null;
    }

    //*****************************************B端内部数据************************

    public String getProtectionKey() {
        return protectionKey;
    }

    /**
     * Returns the epoch millisecond from which input is allowed again, or -1 for no wait: 6 errors
     * add 5 minutes (lastErrorPoint + 300000), 7 errors add one hour, and 8 add 24 hours.
     */
    public long inputAblePoint() {
        if (errorCount < 6) {
            return -1;
        } else if (errorCount == 6) {
            return lastErrorPoint + 5 * 60 * 1000;
        } else if (errorCount == 7) {
            return lastErrorPoint + 60 * 60 * 1000;
        }
        return lastErrorPoint + 24 * 60 * 60 * 1000;
    }

    //*****************************************B端事件回调************************

    public void setOnLockStateChangedListener(OnLockStateChangedListener onLockStateChangedListener) {
        this.onLockStateChangedListener = onLockStateChangedListener;
    }

    public interface OnVerifiedListener {
        void onVerified(MyAudio audio);
    }

    public interface OnResetListener {
        void onResetCompleted();
    }

    public void setOnResetListener(OnResetListener onResetListener) {
        this.onResetListener = onResetListener;
    }

    public void setOnVerifiedListener(OnVerifiedListener onVerifiedListener) {
        this.onVerifiedListener = onVerifiedListener;
    }

}
