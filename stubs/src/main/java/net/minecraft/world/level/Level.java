// Stand-in for Minecraft 1.20.1's Level (SRG names): entities in insertion order, blocks in chunk sections, recorded sounds/particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    /**
     * Every dimension gets the overworld build range, 24 sections from -64 up to 320, even the
     * nether and the end, which span 0 to 256 in vanilla.
     */
    private static final int MIN_Y = -64;
    private static final int SECTIONS = 24;

    public final boolean f_46443_;
    /**
     * A fixed seed of 0 gives every level the same rolls; vanilla seeds each level randomly.
     */
    public final RandomSource f_46441_ = RandomSource.m_216335_(0L);
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    protected long gameTime;
    /** Plain host record: every sound played here, as "sound id source x y z volume pitch". */
    public final List<String> sounds = new ArrayList<>();
    /** Plain host record: every particle burst sent or added here, as "particle id x y z count". */
    public final List<String> particles = new ArrayList<>();
    /** Plain host record: every block position sent to clients by sendBlockUpdated. */
    public final List<BlockPos> blockUpdates = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override public boolean m_5776_() { return f_46443_; }

    public long m_46467_() { return gameTime; }

    public RandomSource m_213780_() { return f_46441_; }

    public MinecraftServer m_7654_() { return null; }

    public abstract GameRules m_46469_();

    public abstract Scoreboard m_6188_();

    public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }

    public WorldBorder m_6857_() { return border; }

    // ---- entities (contract 3) ----

    /** Plain host hook: snapshot of the entities in this level, in insertion order. */
    public List<Entity> allEntities() { return new ArrayList<>(entities); }

    /** Plain host hook: sets the entity's level and adds it unless EntityJoinLevelEvent is cancelled. */
    public boolean addEntityInternal(Entity entity) {
        entity.setLevelInternal(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Plain host hook: drops the entity from this level and posts EntityLeaveLevelEvent. */
    public void removeEntityInternal(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public boolean m_7967_(Entity entity) { return addEntityInternal(entity); }

    public Entity m_6815_(int id) {
        for (Entity e : allEntities()) if (e.m_19879_() == id) return e;
        return null;
    }

    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    public List<? extends Player> m_6907_() { return m_6443_(Player.class, new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7), p -> true); }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    // ---- blocks ----

    /** Plain host hook: the chunk at chunk coordinates, made when create is set (ClientLevel shares its mirror's). */
    public LevelChunk chunk(int x, int z, boolean create) {
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk c = chunks.get(key);
        if (c == null && create) chunks.put(key, c = new LevelChunk(this, new ChunkPos(x, z)));
        return c;
    }

    /** Plain host hook: the chunks made so far (the loaded ones). */
    public List<LevelChunk> loadedChunks() { return new ArrayList<>(chunks.values()); }

    public LevelChunk m_6325_(int x, int z) { return chunk(x, z, true); }

    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /**
     * Every chunk counts as present, and the position check below only tests bounds; vanilla asks
     * the chunk source.
     */
    public boolean m_7232_(int x, int z) { return true; }

    public boolean m_46805_(BlockPos pos) { return m_46739_(pos); }

    public boolean m_46832_(BlockPos from, BlockPos to) { return true; }

    public int m_141937_() { return MIN_Y; }

    public int m_151558_() { return MIN_Y + SECTIONS * 16; }

    public int m_151559_() { return SECTIONS; }

    public int m_151564_(int y) { return (y >> 4) - (MIN_Y >> 4); }

    public int m_151568_(int index) { return index + (MIN_Y >> 4); }

    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    /**
     * Reads never create a chunk, so a position in a chunk not made yet reads as air, where
     * vanilla loads or generates that chunk.
     */
    public BlockState m_8055_(BlockPos pos) {
        LevelChunk c = m_46739_(pos) ? chunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4, false) : null;
        return c == null ? LevelChunk.air() : c.m_8055_(pos);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk c = chunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4, false);
        return c == null ? null : c.m_62954_().get(pos);
    }

    /**
     * Flags and the recursion budget are ignored: there are no neighbour updates, no onPlace or
     * onRemove calls and no sendBlockUpdated, all of which vanilla runs here depending on flags.
     */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!m_46739_(pos)) return false;
        LevelChunk c = m_46745_(pos);
        BlockState old = c.m_6978_(pos, state, false);
        if (old == null) return false;
        if (old.m_60734_() != state.m_60734_() || !(state.m_60734_() instanceof EntityBlock)) {
            BlockEntity gone = c.m_62954_().remove(pos);
            if (gone != null) gone.m_7651_();
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(pos.m_7949_(), state);
                if (be != null) {
                    be.m_142339_(this);
                    c.m_62954_().put(pos.m_7949_(), be);
                }
            }
        }
        return true;
    }

    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * Sets plain air with no drops, no break event and no waterlogged fluid left behind; drop and
     * breaker are ignored, unlike vanilla.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState old = m_8055_(pos);
        if (old.m_60795_()) return false;
        return m_7731_(pos, LevelChunk.air(), 3);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(pos.m_7949_());
    }

    public void m_46796_(int event, BlockPos pos, int data) {
        particles.add("event " + event + " " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + data);
    }

    /**
     * The heightmap type is ignored, so every type gives one above the topmost non-air block, and
     * a chunk not made yet gives the minimum height instead of being loaded.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        LevelChunk c = chunk(x >> 4, z >> 4, false);
        if (c == null) return m_141937_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (!c.m_8055_(pos.m_122178_(x, y, z)).m_60795_()) return y + 1;
        }
        return m_141937_();
    }

    /** True when the block at pos has a collision box (non-air and not noCollission). */
    private boolean solid(BlockPos pos) {
        BlockState s = m_8055_(pos);
        return !s.m_60795_() && !s.m_60812_(this, pos).m_83281_();
    }

    /**
     * Block and fluid modes are ignored: any colliding block is hit as a full cube where the ray
     * enters its cell, while vanilla intersects the chosen shape and may stop on fluids.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to;
        Vec3 d = to.m_82546_(from);
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int ex = Mth.m_14107_(to.f_82479_), ey = Mth.m_14107_(to.f_82480_), ez = Mth.m_14107_(to.f_82481_);
        int sx = d.f_82479_ > 0 ? 1 : -1, sy = d.f_82480_ > 0 ? 1 : -1, sz = d.f_82481_ > 0 ? 1 : -1;
        double tdx = d.f_82479_ == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82479_);
        double tdy = d.f_82480_ == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82480_);
        double tdz = d.f_82481_ == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82481_);
        double tx = d.f_82479_ == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = d.f_82480_ == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = d.f_82481_ == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        double t = 0;
        Direction face = Direction.m_122366_(-d.f_82479_, -d.f_82480_, -d.f_82481_);
        for (int steps = 0; steps < 10000; steps++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (solid(pos)) return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face, pos, steps == 0);
            if (x == ex && y == ey && z == ez) break;
            if (tx < ty && tx < tz) {
                if (tx > 1) break;
                t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty < tz) {
                if (ty > 1) break;
                t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                if (tz > 1) break;
                t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.m_82426_(to, Direction.m_122366_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
    }

    /**
     * Only blocks are checked, each as a full cube; vanilla also tests entity collisions and the
     * world border.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_ - 1.0E-7, box.f_82292_ - 1.0E-7, box.f_82293_ - 1.0E-7))) {
            if (solid(pos)) return false;
        }
        return true;
    }

    // ---- sounds and particles (contract 9) ----

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(String.format("sound %s %s %.2f %.2f %.2f %.2f %.2f", sound.m_11660_(), source.m_12676_(), x, y, z, volume, pitch));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6269_(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }

    /** Plain host hook: records a particle burst. */
    protected void recordParticle(ParticleOptions options, double x, double y, double z, int count) {
        particles.add(String.format("particle %s %.2f %.2f %.2f %d", ForgeRegistries.PARTICLE_TYPES.getKey(options.m_6012_()), x, y, z, count));
    }

    /**
     * Velocity is dropped and one particle is recorded; vanilla's base Level ignores this call and
     * only the client level spawns particles.
     */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        recordParticle(options, x, y, z, 1);
    }
}
