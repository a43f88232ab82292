// Stand-in for MoPub's reward (an ad service, not rebuilt here): the project only passes it on.
package com.mopub.common;

public class MoPubReward {
}
