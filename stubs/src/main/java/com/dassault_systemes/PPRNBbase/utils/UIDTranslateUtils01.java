/* Stand-in for the host's viewer translation stream: nickname, UID and extension of a document and how the viewer reaches it (URL, DMU or builder definition), as XML. */
package com.dassault_systemes.PPRNBbase.utils;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class UIDTranslateUtils01 {
    private final String nickname, uid, extension;
    private String url, definition, os, builder, builderId;
    private Map<Object, Object> attributes = new TreeMap<>();

    public UIDTranslateUtils01(String nickname, String uid, String extension) { this.nickname = nickname; this.uid = uid; this.extension = extension; }
    public UIDTranslateUtils01(String nickname, String uid) { this(nickname, uid, null); }
    public UIDTranslateUtils01() { this(null, null, null); }

    public void initWithDefTypeUrl(String url) { this.url = url; }

    public void initWithDefTypeDMU(String os, Hashtable attributes) { definition = "DMU"; this.os = os; this.attributes = new TreeMap<>(attributes); }

    public void initWithDefTypeBuilder(String os, Hashtable attributes, String id, String builder) {
        initWithDefTypeDMU(os, attributes);
        definition = "Builder";
        this.builder = builder;
        builderId = id;
    }

    public String getXMLStream() {
        StringBuilder b = new StringBuilder("<Translation").append(attr("nickname", nickname)).append(attr("uid", uid)).append(attr("extension", extension)).append('>');
        if (url != null) b.append("<Url").append(attr("href", url)).append("/>");
        if (definition != null) {
            b.append("<Definition").append(attr("type", definition)).append(attr("os", os)).append(attr("builder", builder)).append(attr("id", builderId)).append('>');
            attributes.forEach((k, v) -> b.append("<Attribute").append(attr("name", String.valueOf(k))).append(attr("value", String.valueOf(v))).append("/>"));
            b.append("</Definition>");
        }
        return b.append("</Translation>").toString();
    }

    private static String attr(String name, String value) {
        if (value == null) return "";
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"";
    }
}
