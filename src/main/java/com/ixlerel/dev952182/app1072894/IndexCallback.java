package com.ixlerel.dev952182.app1072894;

/** Told which thumbnail of a gallery index was tapped. */
public interface IndexCallback {
    void onIndexChanged(int position);
}
