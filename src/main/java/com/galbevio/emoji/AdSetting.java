/*
 * Holds one vendor's upper-cased name and its default cache timing: live time, frequency cap,
 * frequency time and minimum show time. Each getter lets an AdsConfig entry under adAdapter and
 * the lower-cased name override the stored field.
 */
package com.galbevio.emoji;

import java.io.Serializable;
import java.util.Locale;

public final class AdSetting implements Serializable {
    public String name;
    int liveTime;
    int frequencyCap;
    int frequencyTime;
    int minShowTime = 3;

    public AdSetting(String name) {
        this.name = name.toUpperCase(Locale.ENGLISH);
    }

    public final int getLiveTime() {
        int value;
        // A negative configured value is ignored and the field is returned. getFrequencyCap has no
        // such check, so a negative cap passes through.
        return (value = AdsConfig.getInt(this.liveTime, "adAdapter", this.name.toLowerCase(Locale.ENGLISH), "expireTime")) < 0 ? this.liveTime : value;
    }

    public final int getMinShowTime() {
        int value;
        return (value = AdsConfig.getInt(this.minShowTime, "adAdapter", this.name.toLowerCase(Locale.ENGLISH), "minShowTime")) < 0 ? this.minShowTime : value;
    }

    public final int getFrequencyCap() {
        return AdsConfig.getInt(this.frequencyCap, "adAdapter", this.name.toLowerCase(Locale.ENGLISH), "frequencyCap");
    }

    public final int getFrequencyTime() {
        int value;
        return (value = AdsConfig.getInt(this.frequencyTime, "adAdapter", this.name.toLowerCase(Locale.ENGLISH), "frequencyTime")) < 0 ? this.frequencyTime : value;
    }

    /**
     * The parts are joined with no separator between them.
     */
    public final String toString() {
        String namePart = "name  " + this.name;
        String liveTimePart = "liveTime  " + this.getLiveTime();
        String frequencyCapPart = "frequencyCap  " + this.getFrequencyCap();
        String frequencyTimePart = "frequencyTime  " + this.getFrequencyTime();
        return namePart + liveTimePart + frequencyCapPart + frequencyTimePart;
    }
}
