/*
 * Generic interface that sets string, label, int and boolean values by key and returns a delegate
 * of type U.
 */
package com.galbevio.emoji;

public interface EventSink<U extends ResultMarker> {

    public void setStringProperty(String paramString1, String paramString2);
    public void setLabelString(String paramString1, String paramString2);
    public void setIntProperty(String paramString1, int stringValue);
    public void setBooleanProperty(String paramString1, boolean flag);

    public U getDelegate();
}
