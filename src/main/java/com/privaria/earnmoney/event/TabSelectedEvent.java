/*
 * Carries the index of a selected tab as one public field.
 */
package com.privaria.earnmoney.event;

public class TabSelectedEvent {
    public int position;
    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
