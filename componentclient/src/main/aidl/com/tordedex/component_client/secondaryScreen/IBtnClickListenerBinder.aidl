package com.tordedex.component_client.secondaryScreen;

// A touch on a clickable area of a shown view, named by the area's hash code.
interface IBtnClickListenerBinder {
    void onClick(int clickViewHashCode);
}
