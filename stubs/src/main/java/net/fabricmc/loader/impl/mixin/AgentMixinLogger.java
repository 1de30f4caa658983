// Stand-in for the logger Fabric Loader hands to sponge-mixin: WARN and above to stderr, the rest only when verbose.
package net.fabricmc.loader.impl.mixin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

/**
 * Prints sponge-mixin's (and MixinExtras') messages to standard error. WARN, ERROR and FATAL are always printed;
 * INFO, DEBUG and TRACE only when the system property {@code mixin.debug.verbose} is {@code true}.
 */
public final class AgentMixinLogger extends LoggerAdapterAbstract {
    private static final boolean VERBOSE = Boolean.getBoolean("mixin.debug.verbose");

    public AgentMixinLogger(String id) {
        super(id);
    }

    @Override
    public String getType() {
        return "Stand-in agent logger";
    }

    static boolean enabled(Level level) {
        return VERBOSE || level.ordinal() <= Level.WARN.ordinal();
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t, t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (!enabled(level)) {
            return;
        }
        FormattedMessage formatted = new FormattedMessage(message, params);
        print(level, formatted.getMessage(), formatted.hasThrowable() ? formatted.getThrowable() : null);
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (enabled(level)) {
            print(level, message, t);
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.WARN, "Throwing " + t, t);
        return t;
    }

    private void print(Level level, String message, Throwable t) {
        synchronized (System.err) {
            System.err.println("[" + getId() + "/" + level + "] " + message);
            if (t != null) {
                t.printStackTrace(System.err);
            }
        }
    }
}
