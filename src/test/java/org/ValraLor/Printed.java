/*
 * A JUnit rule that copies everything written to System.out during a test into a buffer, while
 * still passing it on to the previous stream, so tests can search the printed text.
 */
package org.ValraLor;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

/** What the engine and service stand-ins print (script lines, Unity messages, SDK calls) during a test. */
public class Printed extends ExternalResource {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Raw bytes are kept and decoded only in text, so a UTF-8 character split across
                // writes still decodes whole.
                buffer.write(b);
                original.write(b);
            }
        }, true, StandardCharsets.UTF_8));
    }

    @Override
    protected void after() {
        System.setOut(original);
    }

    public String text() {
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
