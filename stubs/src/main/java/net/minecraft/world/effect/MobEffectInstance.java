// Stand-in for Minecraft 1.20.1's MobEffectInstance (SRG names): effect, duration and amplifier; duration counts down.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int f_19503_;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.f_19503_ = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.f_19503_, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public MobEffect m_19544_() { return effect; }

    public int m_19557_() { return f_19503_; }

    public int m_19564_() { return amplifier; }

    /** Counts the duration down; false once it has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
        // This stub never applies the effect to the entity. It runs onExpire when the duration
        // runs out, where the real tick runs it only when a hidden effect takes over.
        if (f_19503_ == -1) return true;
        if (f_19503_ > 0) f_19503_--;
        if (f_19503_ <= 0) {
            onExpire.run();
            return false;
        }
        return true;
    }

    @Override
    public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + f_19503_; }
}
