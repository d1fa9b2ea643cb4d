package com.galbevio.emoji;

/** The text form of a word's probability in dictionary dumps: "f=120" or "f=2,historicalInfo=ts:level:count". */
public final class WordInfoFormatter {
    private WordInfoFormatter() {
    }

    public static String format(DictionaryVersion info) {
        String text = "f=" + info.frequency;
        if (info.hasHistoricalInfo()) {
            text += ",historicalInfo=" + info.timestamp + ":" + info.level + ":" + info.count;
        }
        return text;
    }
}
