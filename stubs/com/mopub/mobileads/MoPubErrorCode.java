/*
 * Stand-in for MoPub (an ad service that is gone, not served on Maven Central): why an ad did
 * not load. See the README.
 */
package com.mopub.mobileads;

/**
 * One value only; MoPub's own enum lists many failure causes.
 */
public enum MoPubErrorCode {
	MISSING_AD_UNIT_ID
}
