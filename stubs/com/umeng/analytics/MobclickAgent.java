// Stands in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), a closed analytics
// service that no registry serves: page collection is accepted and nothing is collected.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
