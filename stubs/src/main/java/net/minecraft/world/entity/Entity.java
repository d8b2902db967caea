// Stand-in for Minecraft 1.20.1's Entity (SRG names): plain state, no physics beyond a simple ground check.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private boolean onGround, noGravity, silent, invulnerable, glowingTag, invisible;
    private boolean shiftKeyDown, sprinting, swimming, customNameVisible;
    private Pose pose = Pose.STANDING;
    private float maxUpStep = 0.6F;
    private RemovalReason removalReason;
    private Component customName;
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Map<ResourceLocation, ICapabilityProvider> capabilities;

    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19812_, f_19862_, f_19863_, f_201939_, f_185931_, f_19864_;
    public float f_19867_, f_19787_, f_19788_, f_146794_, f_19789_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected void m_8097_() {}

    protected void m_7378_(CompoundTag tag) {}

    protected void m_7380_(CompoundTag tag) {}

    /**
     * This stub returns null, while vanilla builds the packet that spawns the entity on clients.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /** Stand-in hook: Level's add sets the level an entity lives in. */
    public void setLevelInternal(Level level) { this.level = level; }

    public Level m_9236_() { return level; }

    public MinecraftServer m_20194_() { return level instanceof ServerLevel server ? server.m_7654_() : null; }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public RandomSource m_217043_() { return f_19796_; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    /**
     * This stub gathers capabilities lazily on the first query, while Forge's Entity gathers them
     * in its constructor.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (capabilities == null) {
            AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
            MinecraftForge.EVENT_BUS.post(event);
            capabilities = new LinkedHashMap<>(event.getCapabilities());
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found != null && found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    // ---- life cycle ----

    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19867_ = f_19787_;
        f_19797_++;
        if (this instanceof Player && !level.f_46443_) {
            // Here ground state is recomputed in the tick only for players on the server, while
            // vanilla sets it for every entity during movement.
            BlockPos below = BlockPos.m_274561_(x, y - 0.05D, z);
            onGround = solid(below) && y - (below.m_123342_() + 1.0D) < 0.05D;
        }
        if (vehicle != null) {
            if (vehicle.m_213877_()) m_8127_();
            else m_6034_(vehicle.x, vehicle.y + vehicle.m_20206_() * 0.75D, vehicle.z);
        }
        if (!level.f_46443_ && y < level.m_141937_() - 64) {
            if (this instanceof LivingEntity living) living.m_6469_(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD, null, null), 4.0F);
            else m_146870_();
        }
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        m_8127_();
        for (Entity passenger : new ArrayList<>(passengers)) passenger.m_8127_();
        level.removeEntityInternal(this);
    }

    public boolean m_213877_() { return removalReason != null; }

    public boolean m_6084_() { return !m_213877_(); }

    public Entity m_5489_(ServerLevel destination) {
        if (destination == level || m_213877_()) return this;
        // This stub copies the entity to the same coordinates with no portal placement, teleporter
        // or dimension-travel event, unlike vanilla.
        Entity copy = type.m_20615_(destination);
        if (copy == null) return null;
        CompoundTag saved = m_20240_(new CompoundTag());
        copy.m_20258_(saved);
        copy.m_7678_(x, y, z, yRot, xRot);
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        destination.m_7967_(copy);
        return copy;
    }

    // ---- position and rotation ----

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = m_6972_(pose).m_20393_(new Vec3(x, y, z));
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = this.yRot;
        f_19860_ = this.xRot;
        m_6027_(x, y, z);
    }

    public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = Float.isFinite(yRot) ? yRot : 0.0F; }

    /**
     * Here a non-finite pitch becomes 0 and any other value is clamped to -90..90 after % 360, so
     * 120 becomes 90, while vanilla's setter keeps the old value on non-finite input and does not
     * clamp.
     */
    public void m_146926_(float xRot) { this.xRot = Float.isFinite(xRot) ? Math.max(-90.0F, Math.min(90.0F, xRot % 360.0F)) : 0.0F; }

    public void m_5616_(float yHeadRot) {}

    public Vec3 m_20154_() { return viewVector(xRot, yRot); }

    public Vec3 m_20252_(float partial) {
        return viewVector(f_19860_ + (xRot - f_19860_) * partial, f_19859_ + (yRot - f_19859_) * partial);
    }

    private static Vec3 viewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public float m_20192_() { return m_20206_() * 0.85F; }

    public double m_20188_() { return y + m_20192_(); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public Vec3 m_20299_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial + m_20192_(),
                f_19856_ + (z - f_19856_) * partial);
    }

    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- size ----

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public Pose m_20089_() { return pose; }

    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6034_(x, y, z);
    }

    public AABB m_20191_() { return bb; }

    /**
     * This stub inflates the box by 0.5 on each side, while vanilla returns the plain bounding
     * box.
     */
    public AABB m_6921_() { return bb.m_82400_(0.5D); }

    public float m_20205_() { return m_6972_(pose).f_20377_; }

    public float m_20206_() { return m_6972_(pose).f_20378_; }

    /**
     * The step height is stored, but m_6478_ never reads it, so nothing steps up onto blocks here,
     * unlike vanilla movement.
     */
    public void m_274367_(float step) { this.maxUpStep = step; }

    // ---- motion ----

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double mx, double my, double mz) { m_20256_(new Vec3(mx, my, mz)); }

    public void m_5997_(double px, double py, double pz) {
        m_20256_(deltaMovement.m_82520_(px, py, pz));
        f_19812_ = true;
    }

    /** Moves by the vector; stops at blocks below the feet and at a block in the way. */
    public void m_6478_(MoverType moverType, Vec3 movement) {
        if (f_19794_) {
            m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
            return;
        }
        // Unlike vanilla's box collision, this only checks the block under the feet and one block
        // at the new position. A hit there cancels both horizontal axes, there is no ceiling
        // check, and f_201939_ is always false.
        double nx = x + movement.f_82479_, ny = y + movement.f_82480_, nz = z + movement.f_82481_;
        boolean landed = false;
        if (movement.f_82480_ <= 0.0D) {
            BlockPos below = BlockPos.m_274561_(nx, ny - 1.0E-4D, nz);
            if (solid(below) && ny < below.m_123342_() + 1.0D) {
                ny = below.m_123342_() + 1.0D;
                landed = true;
            }
        }
        BlockPos ahead = BlockPos.m_274561_(nx, ny + 0.01D, nz);
        f_19862_ = (movement.f_82479_ != 0.0D || movement.f_82481_ != 0.0D) && solid(ahead);
        f_201939_ = false;
        if (f_19862_) {
            nx = x;
            nz = z;
        }
        f_19863_ = landed;
        f_185931_ = landed;
        double moved = Math.sqrt((nx - x) * (nx - x) + (nz - z) * (nz - z));
        f_19787_ += (float) moved * 0.6F;
        f_19788_ += (float) moved;
        double dy = ny - y;
        m_6034_(nx, ny, nz);
        m_6853_(landed);
        if (landed && deltaMovement.f_82480_ < 0.0D) deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
        BlockPos on = BlockPos.m_274561_(x, y - 0.2D, z);
        m_7840_(dy, landed, level.m_8055_(on), on);
    }

    private boolean solid(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() && !state.m_60812_(level, pos).m_83281_();
    }

    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Here fall damage is applied directly, not through the landed-on block's fallOn as in
            // vanilla, so blocks cannot change it.
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, new DamageSource(DamageTypes.FALL, null, null));
            m_183634_();
        } else if (dy < 0.0D) {
            f_19789_ -= (float) dy;
        }
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    public void m_183634_() { f_19789_ = 0.0F; }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /**
     * This stub always answers false, so nothing is ever in water, while vanilla tracks fluid
     * contact each tick.
     */
    public boolean m_20069_() { return false; }

    public boolean m_20072_() { return m_20069_(); }

    public boolean m_5833_() { return false; }

    // ---- flags ----

    public boolean m_20067_() { return silent; }

    public void m_20225_(boolean silent) { this.silent = silent; }

    public boolean m_20147_() { return invulnerable; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    public boolean m_142038_() { return glowingTag; }

    public void m_146915_(boolean glowing) { this.glowingTag = glowing; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6069_() { return swimming; }

    public void m_20282_(boolean swimming) { this.swimming = swimming; }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_5829_() { return false; }

    /**
     * Here the range is a fixed distance, while vanilla scales it from the bounding box size and
     * the view scale.
     */
    public boolean m_6783_(double distance) { return distance < 4096.0D * 16.0D; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- names ----

    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }

    public Component m_5446_() { return m_7755_(); }

    public Component m_7770_() { return customName; }

    public boolean m_8077_() { return customName != null; }

    public void m_6593_(Component name) { this.customName = name; }

    public boolean m_20151_() { return customNameVisible; }

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    public String m_6302_() { return uuid.toString(); }

    /**
     * This stub always returns white, while vanilla returns the team's colour when the entity is
     * on a team.
     */
    public int m_19876_() { return 0xFFFFFF; }

    // ---- riding ----

    public boolean m_20329_(Entity target) {
        if (target == this || target == vehicle || target.m_213877_()) return false;
        m_8127_();
        vehicle = target;
        target.passengers.add(this);
        m_6034_(target.x, target.y + target.m_20206_() * 0.75D, target.z);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity m_20202_() { return vehicle; }

    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    public boolean m_20160_() { return !passengers.isEmpty(); }

    public LivingEntity m_6688_() { return null; }

    // ---- saving ----

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128379_("Glowing", glowingTag);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("PosX")) m_6027_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        if (tag.m_128441_("MotionX")) m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        if (tag.m_128441_("Yaw")) {
            m_146922_(tag.m_128457_("Yaw"));
            m_146926_(tag.m_128457_("Pitch"));
            f_19859_ = yRot;
            f_19860_ = xRot;
        }
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        glowingTag = tag.m_128471_("Glowing");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_7755_().getString() + ", id=" + id + ", " + x + ", " + y + ", " + z + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, CHANGED_DIMENSION
    }
}
