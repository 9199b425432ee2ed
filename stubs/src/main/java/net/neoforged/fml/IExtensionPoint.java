// Stand-in for FML's IExtensionPoint: a marker for what a mod offers the loader (a config screen).
package net.neoforged.fml;

public interface IExtensionPoint {
}
