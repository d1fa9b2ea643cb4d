/*
 * Bundles parsed header attributes and format options, and refuses to build a header whose
 * attributes lack a locale, version or dictionary entry.
 */
package com.galbevio.emoji;

public final class FileHeader {
    public final int version;
    public final DictionaryHeaderTypes.HeaderAttributes attributes;
    public final DictionaryHeaderTypes.FormatOptions options;

    public FileHeader(int headerSize, DictionaryHeaderTypes.HeaderAttributes attributes, DictionaryHeaderTypes.FormatOptions options) throws DictionaryFormatException {
        this.attributes = attributes;
        this.options = options;
        // version keeps the given header size unless the format version is 402 or higher, in which
        // case it is 0: options.version 4 with headerSize 64 gives 64, while 402 gives 0.
        this.version = options.version >= 402 ? 0 : headerSize;
        // The checks run in the order locale, version, dictionary, so only the first missing key
        // is named in the exception.
        if (attributes.attributes.get("locale") == null) {
            throw new DictionaryFormatException("Cannot create a FileHeader without a locale");
        } else if (attributes.attributes.get("version") == null) {
            throw new DictionaryFormatException("Cannot create a FileHeader without a version");
        } else if (attributes.attributes.get("dictionary") == null) {
            throw new DictionaryFormatException("Cannot create a FileHeader without an ID");
        }
    }
}
