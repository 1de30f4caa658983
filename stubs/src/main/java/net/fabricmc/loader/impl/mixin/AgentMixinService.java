// Stand-in for Fabric Loader's mixin service (Knot's): the link between sponge-mixin and this process's class path.
package net.fabricmc.loader.impl.mixin;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * The mixin service used when {@link MixinAgent} starts the process. sponge-mixin finds it through
 * META-INF/services; it offers the transformer factory back through {@link #offer}, and the phase callback through
 * {@link #wire}, which {@link MixinAgent} uses to move the environment to DEFAULT.
 */
public final class AgentMixinService extends MixinServiceAbstract
        implements ITransformerProvider, IClassTracker {

    private final AgentClassBytes classBytes = new AgentClassBytes();
    private final IContainerHandle primaryContainer = new ContainerHandleVirtual("growthology-agent");
    // Dotted names of the classes already defined in this process (so sponge-mixin can report a target loaded
    // before its mixins were known).
    private final Set<String> loadedClasses = ConcurrentHashMap.newKeySet();
    private final Set<String> invalidClasses = ConcurrentHashMap.newKeySet();
    private volatile IConsumer<MixinEnvironment.Phase> phaseConsumer;

    @Override
    public String getName() {
        return "GrowthologyAgent";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return classBytes;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return classBytes;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return this;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of(AgentSideAgent.class.getName());
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return primaryContainer;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return AgentClassBytes.loader().getResourceAsStream(name);
    }

    @Override
    protected ILogger createLogger(String name) {
        return new AgentMixinLogger(name);
    }

    // Deprecated in MixinServiceAbstract, but still how MixinEnvironment.init hands a service its phase callback.
    @Override
    @SuppressWarnings("deprecation")
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phaseConsumer = phaseConsumer;
    }

    /** Moves the mixin environment to the given phase (sponge-mixin's own callback, handed over in wire). */
    void gotoPhase(MixinEnvironment.Phase phase) {
        IConsumer<MixinEnvironment.Phase> consumer = phaseConsumer;
        if (consumer == null) {
            throw new IllegalStateException("sponge-mixin has not wired the phase callback yet");
        }
        consumer.accept(phase);
    }

    /** The factory sponge-mixin offered during its bootstrap, or null before that. */
    IMixinTransformerFactory transformerFactory() {
        return getInternal(IMixinTransformerFactory.class);
    }

    void markLoaded(String dottedName) {
        loadedClasses.add(dottedName);
    }

    boolean isInvalid(String dottedName) {
        return invalidClasses.contains(dottedName);
    }

    // ITransformerProvider: no other class transformers exist in this process.

    @Override
    public Collection<ITransformer> getTransformers() {
        return Collections.emptyList();
    }

    @Override
    public Collection<ITransformer> getDelegatedTransformers() {
        return Collections.emptyList();
    }

    @Override
    public void addTransformerExclusion(String name) {
    }

    // IClassTracker

    @Override
    public void registerInvalidClass(String className) {
        invalidClasses.add(className.replace('/', '.'));
    }

    @Override
    public boolean isClassLoaded(String className) {
        return loadedClasses.contains(className.replace('/', '.'));
    }

    @Override
    public String getClassRestrictions(String className) {
        return "";
    }
}
