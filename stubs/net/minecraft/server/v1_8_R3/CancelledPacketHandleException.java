// Stand-in for the Minecraft server 1.8.8 internals (net.minecraft.server.v1_8_R3, served by no registry): only what the plugin calls.
package net.minecraft.server.v1_8_R3;

public class CancelledPacketHandleException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
