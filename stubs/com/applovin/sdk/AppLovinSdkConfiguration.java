// Stand-in for the AppLovin MAX SDK (com.applovin): the configuration handed to onSdkInitialized.
package com.applovin.sdk;

/**
 * Empty here, whereas the SDK's configuration carries values such as the country code.
 */
public class AppLovinSdkConfiguration {
}
