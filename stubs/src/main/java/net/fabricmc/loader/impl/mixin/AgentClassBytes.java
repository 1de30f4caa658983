// Stand-in for Fabric Loader's class and class-bytes provider: reads classes and their bytes from the class path.
package net.fabricmc.loader.impl.mixin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;

/**
 * Everything (game stand-ins, mods, libraries) sits on the system class path in one class loader, so classes are
 * found there and their bytes are read as {@code .class} resources of that loader. Bytes are the untransformed ones
 * on disk, which is what sponge-mixin expects from a bytecode provider (mixin classes, target hierarchies).
 */
public final class AgentClassBytes implements IClassProvider, IClassBytecodeProvider {

    static ClassLoader loader() {
        return ClassLoader.getSystemClassLoader();
    }

    /** The raw bytes of a class (dotted or internal name), or null if no such class file is on the class path. */
    public static byte[] readBytes(String name) throws IOException {
        String resource = name.replace('.', '/') + ".class";
        try (InputStream in = loader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public URL[] getClassPath() {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            try {
                urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException ignored) {
                // Not a usable path: leave it out.
            }
        }
        return urls.toArray(new URL[0]);
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name.replace('/', '.'), initialize, loader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name.replace('/', '.'), initialize, AgentClassBytes.class.getClassLoader());
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // No other transformers run in this process, so runTransformers changes nothing.
        byte[] bytes = readBytes(name);
        if (bytes == null) {
            throw new ClassNotFoundException(name.replace('/', '.'));
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }
}
