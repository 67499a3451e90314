/* Stand-in for the host's status message: its text (the level it is given is not shown here). */
package com.dassault_systemes.pprnblcabase.utils;

public class Message {
    private final String text;

    public Message(String text, int level) { this.text = text; }
    public String getText() { return text; }
}
