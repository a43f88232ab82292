// Stand-in for MoPub's logging (an ad service, not rebuilt here): only the level the project sets.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel { DEBUG }
}
