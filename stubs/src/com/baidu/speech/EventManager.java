// Stands in for the Baidu speech SDK's EventManager (com.baidu.speech), which no registry here serves.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
