// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): what to cache.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
