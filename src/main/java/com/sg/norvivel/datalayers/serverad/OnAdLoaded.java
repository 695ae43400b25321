package com.sg.norvivel.datalayers.serverad;

/**
 * Told when the server ad data has been loaded (or has failed to load).
 */
public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
