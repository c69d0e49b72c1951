/*
 * When the check access$36400 on the parent's controller returns true, this task passes a decoded,
 * interned string to the handler returned by access$35200 and then calls access$37400 with false;
 * otherwise it returns without doing that work.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;

final class AdController$3$5 extends AdTask {
    private static long xorKey = -3671819755908917909L;
    private static int lastSequence;
    private static int sequence = 1;
    private AdController$3 parent;

    AdController$3$5(AdController$3 adController$3) {
        this.parent = adController$3;
    }

    @Override
    public final void execute() throws Exception {
        // The counters stay in 0..127 through % 128 and only decide which branch runs; for
        // example, lastSequence 0 gives 27, which is odd, so the else branch is taken.
        int i1 = lastSequence + 27;
        sequence = i1 % 128;
        if (i1 % 2 == 0) {
            boolean active = AdController.access$36400(this.parent.adController);
            int i2 = 80 / 0;
            if (!active) {
                lastSequence = (sequence + 117) % 128;
                return;
            }
        } else if (!AdController.access$36400(this.parent.adController)) {
            lastSequence = (sequence + 117) % 128;
            return;
        }
        lastSequence = (sequence + 67) % 128;
        // View.MeasureSpec.getMode(0) returns 0, so the decoding seed is 35729.
        AdController.access$35200(this.parent.adController)
                .handle(decrypt("",
                35729 - View.MeasureSpec.getMode(0)).intern());
        // If handle throws, the exception leaves execute and this call does not run.
        AdController.access$37400(this.parent.adController, false);
        lastSequence = (sequence + 117) % 128;
    }

    // Decodes an obfuscated string constant with a position-dependent XOR.
    private static String decrypt(String text, int seed) {
        char[] charArray = (char[]) (text != null ? text.toCharArray() : text);
        String result;
        // The lock serialises use of StringCipher's static seed and index fields, which every call
        // shares.
        synchronized (StringCipher.xorKey) {
            StringCipher.seed = seed;
            char[] decoded = new char[charArray.length];
            StringCipher.index = 0;
            while (StringCipher.index < charArray.length) {
                // Each char is XORed with its index times the seed and with this class's xorKey,
                // so one input char decodes differently at each position.
                decoded[StringCipher.index] = (char) (charArray[StringCipher.index] ^ StringCipher.index * StringCipher.seed ^ xorKey);
                StringCipher.index++;
            }
            result = new String(decoded);
        }
        return result;
    }
}
