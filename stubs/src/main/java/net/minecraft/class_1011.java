package net.minecraft;

import java.io.*;

public class class_1011 implements AutoCloseable {
    public static class_1011 method_4309(InputStream stream) throws IOException { throw new UnsupportedOperationException(); }
    public int method_4307() { throw new UnsupportedOperationException(); }
    public int method_4323() { throw new UnsupportedOperationException(); }
    public void close() { throw new UnsupportedOperationException(); }
}
