package in2bubble.upgradedchests.settings;

import net.minecraft.util.Mth;

/** A player's mod settings, shared by the server's stored values, the payloads and the client. */
public record ModSettingsValues(
        boolean quickStackEnabled,
        boolean depositAllEnabled,
        boolean autoCompactionEnabled,
        boolean particlesEnabled,
        int transferRange) {
    public static final ModSettingsValues DEFAULT = new ModSettingsValues(true, true, true, true, 16);

    /** The transfer range is held to 1..64 blocks. */
    public ModSettingsValues normalized() {
        return new ModSettingsValues(quickStackEnabled, depositAllEnabled, autoCompactionEnabled, particlesEnabled,
                Mth.clamp(transferRange, 1, 64));
    }
}
