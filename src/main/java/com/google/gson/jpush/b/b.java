/*
 * Builds four message fragments once at class load and uses them in a(), which rewrites the
 * reader's field i. Readers of type h are passed to their o() method instead. For any other
 * reader, i is remapped by a fixed table, and a value outside the table raises an
 * IllegalStateException whose text joins the fragments with values read from the reader.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b extends u_2 {
    /**
     * Assigned only after all four slots have been filled, at the end of the static block.
     */
    private static final String[] z;

    // Decodes the message strings with a rotating five-value XOR key.
    static {
        // Slots fill in the order 0, 1, 2, 3: step starts at -1, so the default branch stores slot
        // 0, and steps 0, 1 and 2 then store slots 1, 2 and 3.
        String[] target = new String[4];
        String encoded = "";
        int step = -1;
        String[] result = target;
        int slot = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoded;
            if (length <= 1) {
                pos = 0;
                decoded = 0;
            } else {
                pos = 0;
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles with the character index modulo 5; for example, index 7
                        // gives 7 % 5 = 2, so that character is XORed with 127.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 24;
                                break;
                            case 1:
                                key = 21;
                                break;
                            case 2:
                                key = 127;
                                break;
                            case 3:
                                key = 95;
                                break;
                            default:
                                key = 51;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    decoded = 1;
                    continue;
                }
                if (length <= pos) {
                    // When pos reaches the length, the buffer becomes a String that is interned
                    // and stored in the current slot.
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            encoded = "";
                            slot = 2;
                            target = result;
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            slot = 3;
                            target = result;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            z = result;
                            break outer;
                        default:
                            target[slot] = value;
                            encoded = "";
                            slot = 1;
                            target = result;
                            step = 0;
                            continue outer;
                    }
                }
                decoded = 0;
            }
        }
    }

    @Override
    public final void a(a reader) {
        if (reader instanceof h) {
            ((h) reader).o();
        } else {
            // When i is 0, the value used for the mapping comes from access$2900 instead.
            int i = reader.i;
            if (i == 0) {
                i = a.access$2900(reader);
            }
            // The table maps 13 to 9, 12 to 8 and 14 to 10; the 13 case returns at once, and the
            // other two reach the end of the method.
            if (i == 13) {
                reader.i = 9;
                return;
            }
            if (i == 12) {
                reader.i = 8;
            } else if (i == 14) {
                reader.i = 10;
            } else {
                // Fragments are joined in the order z[0], z[2], z[3], z[1], each followed by one
                // value taken from the reader.
                throw new IllegalStateException(new StringBuilder(z[0]).append(reader.f()).append(z[2]).append(a.access$3000(reader)).append(z[3]).append(reader.u()).append(z[1]).append(reader.q()).toString());
            }
        }
    }
}
