// Stand-in for the AppsFlyer SDK (com.appsflyer): event names.
package com.appsflyer;

public interface AFInAppEventType {
    String PURCHASE = "af_purchase";
}
