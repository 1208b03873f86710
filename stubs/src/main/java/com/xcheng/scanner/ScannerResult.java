package com.xcheng.scanner;

/**
 * Stand-in for the P18 scanner library's result listener.
 */
public interface ScannerResult {
    void onResult(String result);
}
