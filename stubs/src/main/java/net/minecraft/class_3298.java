package net.minecraft;

import java.io.*;

public class class_3298 {
    public InputStream method_14482() throws IOException { throw new UnsupportedOperationException(); }
}
