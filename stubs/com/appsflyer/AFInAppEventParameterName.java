// Stand-in for the AppsFlyer SDK (com.appsflyer): event parameter names.
package com.appsflyer;

public interface AFInAppEventParameterName {
    String CURRENCY = "af_currency";
    String REVENUE = "af_revenue";
}
