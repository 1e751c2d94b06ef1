// Stand-in for the Audience Network SDK, an outside ad service that is not rebuilt here.
package com.facebook.ads;

/** Why an ad failed to load; the stand-in never fails. */
public class AdError {
}
