package com.welnedor.common;

import android.content.Context;

public class ResourceUtils {

    /**
     * Id of the named resource of the app, 0 when there is none.
     */
    public static int readId(Context context, String defType, String name) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
