/*
 * Value holders for dictionary header data: a string attribute map that prints as readable text,
 * and format flags derived from a version number. HeaderAttributes.toString writes one "key =
 * value" line per entry in HashMap iteration order, which is unspecified. FormatOptions rejects
 * dynamic updates on old versions when it is constructed.
 */
package com.galbevio.emoji;

import java.util.Date;
import java.util.HashMap;

public final class DictionaryHeaderTypes {
    public static final class HeaderAttributes {
        public final HashMap<String, String> attributes;

        public HeaderAttributes(HashMap<String, String> attributes) {
            this.attributes = attributes;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            for (String key : this.attributes.keySet()) {
                sb2.append(sb);
                sb2.append(key);
                sb2.append(" = ");
                // The "date" value is read as seconds since the epoch and multiplied by 1000 for
                // Date's milliseconds, so "60" prints one minute past the epoch; a non-numeric
                // date throws NumberFormatException.
                sb2.append("date".equals(key) ? new Date(Long.parseLong(this.attributes.get(key)) * 1000).toString() : this.attributes.get(key));
                sb2.append("\n");
            }
            return sb2.toString();
        }
    }

    public static final class FormatOptions {
        public final int version;
        public final boolean hasFullFormat;
        public final boolean dynamicUpdates;
        public final boolean hasExtendedHeader;

        public FormatOptions(int version, boolean hasDynamicUpdates) {
            this(version, hasDynamicUpdates, (byte) 0);
        }

        private FormatOptions(int version, boolean hasDynamicUpdates, byte unused) {
            this.version = version;
            // Version 2 with dynamic updates throws, while version 3 with dynamic updates passes.
            if (version < 3 && hasDynamicUpdates) {
                throw new RuntimeException("Dynamic updates are only supported with versions 3 and ulterior.");
            }
            this.dynamicUpdates = hasDynamicUpdates;
            // Full format starts at version 4, so version 3 gives false and 4 gives true.
            this.hasFullFormat = version >= 4;
            this.hasExtendedHeader = false;
        }
    }
}
