package com.ixlerel.dev952182.app1072894.ads;

/** Where an ad would be placed. */
public enum AdConfig {
    CONTENT
}
