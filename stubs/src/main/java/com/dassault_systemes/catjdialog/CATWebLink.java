/* Stand-in for the host's web link: it keeps its URL and target. */
package com.dassault_systemes.catjdialog;

public class CATWebLink extends CATDialog {
    private String url;
    private String target;

    public CATWebLink(CATFrame parent, String name) { super(parent, name); }
    public CATWebLink() { }
    public void setImage(String image) {}
    public void setTarget(String target) { this.target = target; }
    public void setURL(String url) { this.url = url; }
    public String getURL() { return url; }
    protected String state() { return "url=" + url; }
}
