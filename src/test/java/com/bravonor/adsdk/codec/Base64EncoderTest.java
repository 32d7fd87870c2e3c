package com.bravonor.adsdk.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravonor.adsdk.Utils.ResponseDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class Base64EncoderTest {

    /** 57 bytes a line; a line break after every full line, the last one too; padding on the last atom. */
    @Test
    public void encodeGivesBase64LineByLine() {
        String nl = System.lineSeparator();
        // These lengths fall around one and two full 57-byte lines. For example, 58 gives one full
        // line with a break, then a one-byte tail padded with "==" and no break.
        for (int n : new int[]{1, 2, 3, 56, 57, 58, 114, 200}) {
            byte[] data = new byte[n];
            // i * 37 wraps when cast to byte, so negative byte values are covered too.
            for (int i = 0; i < n; i++) data[i] = (byte) (i * 37);
            StringBuilder expected = new StringBuilder();
            for (int start = 0; start < n; start += 57) {
                byte[] line = Arrays.copyOfRange(data, start, Math.min(n, start + 57));
                expected.append(Base64.getEncoder().encodeToString(line));
                if (line.length == 57) expected.append(nl);
            }
            assertEquals("length " + n, expected.toString(), new Base64Encoder().encode(data));
        }
    }

    @Test
    public void responseDecoderReversesEncode() {
        // The non-ASCII characters and the 90 x's take the encoded text past 57 bytes, so it spans
        // several lines.
        String text = "{\"type\":\"switch\",\"adCode\":\"开屏广告位\",\"note\":\"" + new String(new char[90]).replace('\0', 'x') + "\"}";
        String encoded = ResponseDecoder.encode(text);
        // more than one line, so decode has to pass over the line breaks
        assertTrue(encoded.contains(System.lineSeparator()));
        assertEquals(text, ResponseDecoder.decode(encoded));
    }
}
