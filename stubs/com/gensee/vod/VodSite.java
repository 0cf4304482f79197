package com.gensee.vod;

/**
 * Stand-in for the Gensee video-on-demand SDK (no registry serves it). No video service runs
 * here, so there is nothing to release.
 */
public class VodSite {
    public static void release() {
    }
}
