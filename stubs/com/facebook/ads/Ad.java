/*
 * Stand-in for the Audience Network ad SDK (not rebuilt here): just what MainActivity calls.
 */
package com.facebook.ads;

public interface Ad {
}
