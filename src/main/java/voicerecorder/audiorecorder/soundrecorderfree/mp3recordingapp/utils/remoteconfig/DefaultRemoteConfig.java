/*
 * Serves config values from a local XML defaults resource, parsed on a pool thread into a
 * synchronized map of strings; RemoteConfigHelper falls back to it when obtaining the provider's
 * config throws. setDefaultsAsync must run before reads return anything. Until parsing finishes,
 * getString returns null and the typed getters return 0 or false. fetchAndActivate does nothing,
 * so the values stay the resource defaults.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.remoteconfig;

import android.content.res.XmlResourceParser;

import com.welnedor.common.ThreadPoolUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;

public class DefaultRemoteConfig implements IRemoteConfig {
    // Written on the pool thread while the main thread reads it
    private final Map<String, String> configs = Collections.synchronizedMap(new HashMap<>());
    /**
     * -1 marks that no resource has been requested yet.
     */
    private int resourceId = -1;

    @Override
    public void fetchAndActivate() {
    }

    @Override
    public void setDefaultsAsync(int resourceId) {
        // Asking again for the same resource id neither clears nor reparses the map.
        if (this.resourceId == resourceId) {
            return;
        }
        this.resourceId = resourceId;
        // Cleared on the caller's thread before the parse starts, so the old values are gone at
        // once.
        configs.clear();
        ThreadPoolUtil.getInstance().execute(() -> {
            String tag = "entry";
            XmlResourceParser parser = App.getContext().getResources().getXml(this.resourceId);
            try {
                String key;
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (tag.equals(parser.getName())) {
                            // Expects the fixed layout
                            // <entry><key>K</key><value>V</value></entry>: two next calls reach
                            // the key text, and three more step past </key> and <value> to the
                            // value text.
                            parser.next();
                            parser.next();
                            key = parser.getText();
                            parser.next();
                            parser.next();
                            parser.next();
                            String value = parser.getText();
                            configs.put(key, value);
                        }
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            } finally {
                parser.close();
            }
        });
    }

    @Override
    public int getInt(String key) {
        // A missing key and unparsable text both give 0.
        String string = getString(key);
        if (string != null) {
            try {
                return Integer.parseInt(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public long getLong(String key) {
        String string = getString(key);
        if (string != null) {
            try {
                return Long.parseLong(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public String getString(String key) {
        return configs.get(key);
    }

    @Override
    public boolean getBoolean(String key) {
        // Boolean.parseBoolean returns true only for "true" in any letter case; any other text and
        // a missing key both give false.
        String string = getString(key);
        if (string != null) {
            try {
                return Boolean.parseBoolean(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
