// Stand-in for the LanSo video editor SDK's entry class (a closed native media SDK that no registry serves).
// The stand-in (VideoEditor) needs no native library and no licence key, so there is nothing to start.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {
    public static void initSDK(Context context, String key) {
    }
}
