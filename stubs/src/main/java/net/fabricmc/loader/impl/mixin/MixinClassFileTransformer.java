// Stand-in for Knot's class-loading hook: runs sponge-mixin's transformer over each class as the JVM defines it.
package net.fabricmc.loader.impl.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Passes the bytes of every class defined by a class loader (not the JDK's own, not sponge-mixin, ASM, MixinExtras
 * or this package) through {@link IMixinTransformer#transformClassBytes}. Mixin classes are passed too, so that
 * sponge-mixin reports one that is loaded directly. A failure is recorded in {@link MixinAgent#errors()} and printed;
 * the JVM then defines the class unchanged (a class-file transformer cannot fail a class load).
 */
final class MixinClassFileTransformer implements ClassFileTransformer {
    private static final String[] EXCLUDED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "org/objectweb/asm/", "com/llamalad7/mixinextras/",
        "net/fabricmc/loader/impl/mixin/"
    };

    private final AgentMixinService service;
    private final IMixinTransformer transformer;
    private final ClassLoader platformLoader = ClassLoader.getPlatformClassLoader();

    MixinClassFileTransformer(AgentMixinService service, IMixinTransformer transformer) {
        this.service = service;
        this.transformer = transformer;
    }

    static boolean isExcluded(String internalName) {
        for (String prefix : EXCLUDED) {
            if (internalName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
            ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        // Bootstrap and platform classes are the JDK's; a redefinition is not a first load.
        if (className == null || loader == null || loader == platformLoader || classBeingRedefined != null
                || isExcluded(className)) {
            return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] result = transformer.transformClassBytes(name, name, classfileBuffer);
            return result == null || result == classfileBuffer ? null : result;
        } catch (Throwable t) {
            MixinAgent.recordError("Mixin transformation of " + name + " failed; the class is loaded unchanged", t);
            return null;
        } finally {
            service.markLoaded(name);
        }
    }
}
