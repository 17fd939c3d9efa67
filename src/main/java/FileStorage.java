import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read-only resources of the jar, by numeric id. The shipped texts, images and sounds are
 * placeholders, because the game's originals are absent.
 *
 * Layout and formats:
 * - /d/936.bin: the palette, 5 header bytes then 256 RGB triples.
 * - /d/937.txt .. /d/951.txt: the int tables, integers separated by spaces, commas or newlines.
 * - /s/957.mid .. /s/985.mid: the sounds (MIDI).
 * - /i/<id>.png: every other id is an image.
 * - /t/text.txt: the text table, UTF-8, line n is text id n.
 */
class FileStorage {
    private static String[] texts;

    /**
     * Copies len bytes of resource id, from offset srcOff, into buf at bufOff and returns buf.
     * A null buf is allocated; len -1 reads to the end of the resource.
     */
    static byte[] readBytes(int id, byte[] buf, int bufOff, int srcOff, int len) {
        return read(path(id), buf, bufOff, srcOff, len);
    }

    private static byte[] read(String path, byte[] buf, int bufOff, int srcOff, int len) {
        InputStream in = FileStorage.class.getResourceAsStream(path);
        try {
            // skip may move fewer bytes than asked, so it is repeated; a return of 0 or less ends
            // the loop, and reading goes on from wherever the stream got to.
            while (srcOff > 0) {
                long skipped = in.skip(srcOff);
                if (skipped <= 0) {
                    break;
                }
                srcOff -= (int) skipped;
            }
            // Reading to the end: chunks are collected in memory, then returned as a new array or
            // copied into buf at bufOff.
            if (len < 0) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int n;
                while ((n = in.read(chunk, 0, chunk.length)) > 0) {
                    out.write(chunk, 0, n);
                }
                byte[] data = out.toByteArray();
                if (buf == null) {
                    return data;
                }
                System.arraycopy(data, 0, buf, bufOff, data.length);
                return buf;
            }
            if (buf == null) {
                // Sized so that bufOff..bufOff + len is a valid range of the new array.
                buf = new byte[bufOff + len];
            }
            int done = 0;
            // read may return fewer bytes than asked; at the end of the stream the rest of buf is
            // left as it was.
            while (done < len) {
                int n = in.read(buf, bufOff + done, len - done);
                if (n < 0) {
                    break;
                }
                done += n;
            }
            return buf;
        } catch (IOException e) {
            // Callers receive null when a read fails.
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // Already read; nothing depends on the close.
            }
        }
    }

    /** Decodes int table resource id: its integers in file order. */
    static int[] readInts(int id) {
        byte[] data = readBytes(id, null, 0, 0, -1);
        // Every integer takes at least one digit and the next one a separator, so n bytes hold at
        // most n / 2 + 1 of them: "1,2,3" is 5 bytes and 3 values.
        int[] values = new int[data.length / 2 + 1];
        int count = 0;
        int i = 0;
        while (i < data.length) {
            boolean negative = data[i] == '-';
            if (negative) {
                i++;
            }
            if (i < data.length && data[i] >= '0' && data[i] <= '9') {
                int value = 0;
                while (i < data.length && data[i] >= '0' && data[i] <= '9') {
                    value = value * 10 + (data[i] - '0');
                    i++;
                }
                values[count++] = negative ? -value : value;
            } else {
                i++;
            }
        }
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }

    /** Text textId of the text table; "" for an id the table lacks, since callers never expect null. */
    static String loadText(int textId) {
        if (texts == null) {
            texts = readTexts();
        }
        if (textId < 0 || textId >= texts.length) {
            return "";
        }
        return texts[textId];
    }

    /** The long texts (the new-game story, 736) live in the same text table. */
    static String loadResource(int id) {
        return loadText(id);
    }

    private static String[] readTexts() {
        String all;
        try {
            all = new String(read("/t/text.txt", null, 0, 0, -1), "UTF-8");
        } catch (IOException e) {
            all = "";
        }
        // There is one line more than there are newlines, so a trailing newline gives a last,
        // empty entry.
        int lines = 1;
        for (int i = 0; i < all.length(); i++) {
            if (all.charAt(i) == '\n') {
                lines++;
            }
        }
        String[] result = new String[lines];
        int start = 0;
        for (int n = 0; n < lines; n++) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            int stop = end;
            // A '\r' before the '\n' is dropped, so CRLF files give the same texts.
            if (stop > start && all.charAt(stop - 1) == '\r') {
                stop--;
            }
            result[n] = all.substring(start, stop);
            start = end + 1;
        }
        return result;
    }

    // The data and sound ids have their own folders; every other id is an image.
    private static String path(int id) {
        // The palette is the only binary data resource.
        if (id == 936) {
            return "/d/936.bin";
        }
        StringBuffer name = new StringBuffer();
        if (id >= 937 && id <= 951) {
            name.append("/d/").append(id).append(".txt");
        } else if (id >= 957 && id <= 985) {
            name.append("/s/").append(id).append(".mid");
        } else {
            name.append("/i/").append(id).append(".png");
        }
        return name.toString();
    }
}
