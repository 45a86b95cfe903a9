// Stand-in for the platform's kd.sdk.module.Module (declares a module to the host's module loader).
package kd.sdk.module;

public interface Module {
}
