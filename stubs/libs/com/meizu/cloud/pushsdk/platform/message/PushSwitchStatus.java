// Stand-in for Meizu Flyme push's PushSwitchStatus (not on Maven Central); the app only receives it.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
