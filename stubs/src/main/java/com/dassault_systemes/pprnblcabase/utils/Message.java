/* Stand-in for the host's status message: a text and its level. */
package com.dassault_systemes.pprnblcabase.utils;

public class Message {
    private final String text;
    private final int level;

    public Message(String text, int level) { this.text = text; this.level = level; }
    public String getText() { return text; }
    public int getLevel() { return level; }
}
