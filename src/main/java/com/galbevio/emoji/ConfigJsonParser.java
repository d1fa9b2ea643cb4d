/*
 * Reads a sticker configuration from a stream and turns it into StickerIndexMap and StickerList
 * structures. readConfig collects all the bytes, and parseBytes decodes them as text. When the
 * bytes begin with encryptedHeader they are decrypted first. parseBytes then tokenizes the first
 * JSON value, and toMap and toList convert nested objects and arrays recursively. A read failure,
 * a JSON syntax error or a top-level value that is not an object yields StickerIndexMap.EMPTY.
 */
package com.galbevio.emoji;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ConfigJsonParser {
    /**
     * Byte prefix that marks an encrypted file; parseBytes compares it byte by byte with the start
     * of the input.
     */
    private static byte[] encryptedHeader = {};

    /** A list of names is a StickerList; a list holding objects or numbers stays a plain list. */
    private static List<?> toList(JSONArray array) {
        final List<Object> result = new ArrayList<>();
        boolean names = true;
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            // Example: ["a","b"] gives a StickerList, while ["a", 1] or [["a"]] gives a plain
            // list, because numbers and converted nested lists are not Strings. An empty array
            // stays a StickerList because names starts true.
            names &= value instanceof String;
            result.add(value);
        }
        return names ? new StickerList(result) : result;
    }
    public static StickerIndexMap readConfig(final InputStream inputStream) {
        // Starting from the shared empty map means callers get a non-null result when parsing
        // yields null, a list or a primitive.
        StickerIndexMap result = StickerIndexMap.EMPTY;
        Object parsed = parseBytes(readAllBytes(inputStream));
        if (parsed instanceof StickerIndexMap) {
            result = (StickerIndexMap) parsed;
        }
        return result;
    }

    /**
     * Parse a JSONObject from the {@link JSONObject} to a StickerIndexMap recursively.
     *
     * @param object The object to parse.
     * @return A StickerIndexMap that has the same properties of the given {@link JSONObject}
     */
    private static StickerIndexMap toMap(final JSONObject object) {
        // LinkedHashMap keeps the keys in the order JSONObject.keys() yields them.
        final Map<String, Object> result = new LinkedHashMap<>();
        final Iterator<String> keys = object.keys();

        while (keys.hasNext()) {
            final String key = keys.next();
            // Nested containers are converted before being stored, so the map holds only scalars,
            // JSONObject.NULL and already converted maps and lists.
            Object value = object.opt(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            result.put(key, value);
        }
        return new StickerIndexMap(result);
    }

    private static Object parseBytes(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String input = null;
        // With no header known, no file counts as encrypted, so plain JSON reads.
        boolean encrypted = encryptedHeader.length > 0 && bytes.length >= encryptedHeader.length;
        if (encrypted) {
            // Any mismatching byte in the prefix makes the whole input be read as plain UTF-8 text
            // instead.
            for (int i = 0; i < encryptedHeader.length; i++) {
                if (bytes[i] != encryptedHeader[i]) {
                    encrypted = false;
                    break;
                }
            }
        }
        if (encrypted) {
            // Decryption starts after the header bytes, which are not part of the ciphertext.
            input = decryptToString(bytes, encryptedHeader.length);
        } else {
            try {
                input = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        final JSONTokener tokener = new JSONTokener(input);

        Object obj = null;
        try {
            // Only the first JSON value is read and any trailing text is ignored; a syntax error
            // leaves obj null, which readConfig turns into the empty map.
            obj = tokener.nextValue();
        } catch (JSONException e) {
        }

        if (obj instanceof JSONObject) {
            obj = toMap((JSONObject) obj);
        } else if (obj instanceof JSONArray) {
            obj = toList((JSONArray) obj);
        }

        return obj;
    }

    /**
     * Decrypts the bytes from offset to the end with AES in ECB mode with PKCS7 padding and
     * decodes the result as UTF-8; an exception in the cipher or decoding step returns null.
     */
    private static String decryptToString(byte[] bytes, int offset) {
        String password = null;
        char[] cArr = {};
        for (int i = 0; i < 32; i++) {
            cArr[i] = (char) (cArr[i] ^ ((i * i) % 255));
        }
        password = String.valueOf(cArr, 0, 16);
        try {
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decDecode = cipher.doFinal(bytes, offset, bytes.length - offset);
            return new String(decDecode, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until end of stream, and an IOException discards the
     * partial data and returns null. The stream is not closed here, so the caller keeps ownership
     * of it.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        int size = -1;
        try {
            while ((size = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }
}
