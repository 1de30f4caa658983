// Stand-in for Minecraft's Resource (intermediary class_3298): a resource's content, opened on demand.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
    /** Opens the content. */
    public interface Opener {
        InputStream open() throws IOException;
    }

    private final Opener opener;

    public class_3298(Opener opener) {
        this.opener = opener;
    }

    /** getInputStream */
    public InputStream method_14482() throws IOException { return opener.open(); }
}
