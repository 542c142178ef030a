package com.jalnovel.systemmanagement.templateclasses;

import java.util.Hashtable;

/**
 * A telephone template: named properties that new telephones take, such as PHONETYPE.
 */
public class Template {

    private final Hashtable properties = new Hashtable();

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object property) {
        properties.put(name, property);
    }
}
