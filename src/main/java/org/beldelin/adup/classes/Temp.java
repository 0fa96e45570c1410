/*
 * Mutable holder pairing a string key with any value and an extra string.
 */
package org.beldelin.adup.classes;

public class Temp {
    
    public Object value;
    public String key;
    public String extra;

    public Temp(String key, Object value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}
