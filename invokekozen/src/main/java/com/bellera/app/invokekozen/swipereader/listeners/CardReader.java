package com.bellera.app.invokekozen.swipereader.listeners;

/**
 * Card reader contract: read() starts reading and close() stops the reader.
 */
public interface CardReader{

    // Starts reading a card
    void read();

    // Stops the card reader
    void close();
}
