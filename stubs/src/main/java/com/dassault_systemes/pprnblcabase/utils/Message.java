/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.Message: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils;


public class Message {
    public Message(String a0, int a1) { }
    public Message() { }
}
