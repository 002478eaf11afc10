/*
 * Stand-in for VLC for Android's org.videolan.libvlc.LibVlcUtil, which no registry serves as a jar.
 * AppSettings.getPlayerType reads only getMachineSpecs().hasMips; this stand-in reads it from the JVM's
 * os.arch, so it is true only on a MIPS machine.
 */
package org.videolan.libvlc;

public class LibVlcUtil {

    /**
     * Only hasMips here; libVLC's MachineSpecs also carries ARM, x86, FPU flags.
     */
    public static class MachineSpecs {
        public boolean hasMips;
    }

    public static MachineSpecs getMachineSpecs() {
        MachineSpecs specs = new MachineSpecs();
        specs.hasMips = System.getProperty("os.arch", "").toLowerCase().contains("mips");
        return specs;
    }
}
