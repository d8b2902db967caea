/*
 * Keeps a per-world snapshot of block states and block entities so the loaded area can later be
 * put back as it was when capture began. startSnapshot queues every loaded chunk, plus a border,
 * from every level. tick then captures one queued chunk at a time. Until a chunk is captured,
 * remember stores the first prior state of each block changed in it, and that state overrides the
 * live one when the chunk is captured. restore waits for the capture queue to drain, then tick
 * writes the saved chunks back under a per-tick budget and clears all saved state when done. All
 * of this state lives in one SavedData object that is persisted between sessions.
 */
package com.prisano.antikuma.power;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.saveddata.SavedData;

public final class SecretRestoration extends SavedData {
    /**
     * Storage key for this data; get passes it to the data storage.
     */
    private static final String DATA_NAME = "antikuma_secret_restoration_v2";

    /**
     * A saved tag whose Format differs from this value is ignored entirely by load, which then
     * starts from empty state.
     */
    private static final int DATA_FORMAT = 4;

    /**
     * Cap on restore work per tick. Each block cell visited and each block entity applied costs
     * one unit, so a full 16x16x16 section uses the whole budget.
     */
    private static final int RESTORE_BLOCKS_PER_TICK = 4_096;

    /**
     * Cap on how many restore queue entries tick works on per tick, even when block budget
     * remains.
     */
    private static final int RESTORE_CHUNKS_PER_TICK = 2;

    // Minimum number of ticks between two captured chunks.
    private static final int SNAPSHOT_INTERVAL_TICKS = 1;

    // The saved data is flushed after this many captured chunks.
    private static final int SNAPSHOT_CHECKPOINT_CHUNKS = 256;

    /**
     * Chunks queued around each loaded chunk in every direction. A value of 2 turns one loaded
     * chunk into a 5x5 square.
     */
    private static final int EXTRA_CHUNK_BORDER = 2;

    /**
     * Reflective handle for ChunkMap's chunk listing, found on first use and then reused across
     * calls.
     */
    private static Method getChunksMethod;

    /**
     * Server whose data is held in cachedData; get compares against it to reuse the cached
     * instance.
     */
    private static MinecraftServer cachedServer;

    /**
     * Instance returned by get while cachedServer matches the current server.
     */
    private static SecretRestoration cachedData;

    /**
     * Captured chunks, keyed by dimension id string and then by packed chunk position, in
     * insertion order.
     */
    private final Map<String, LinkedHashMap<Long, ChunkSnapshot>> worlds = new LinkedHashMap<>();

    /**
     * Recorded original states of blocks changed in chunks that have not been captured yet, keyed
     * the same way as worlds.
     */
    private final Map<String, LinkedHashMap<Long, PendingChunk>> pending = new LinkedHashMap<>();

    /**
     * Chunks still waiting to be captured. It is persisted, so capture resumes after a reload.
     */
    private final ArrayDeque<SnapshotWork> snapshotQueue = new ArrayDeque<>();

    /**
     * Chunks being written back during a restore. It is not persisted; after a reload, tick
     * rebuilds it from worlds and pending because restoreRequested is saved.
     */
    private final ArrayDeque<ChunkWork> restoreQueue = new ArrayDeque<>();

    private boolean enabled = true;

    /**
     * True between startSnapshot and the start of a restore. While it is set, remember records
     * changes.
     */
    private boolean capturing;

    /**
     * True while restoreQueue is being drained. It is not saved, so a loaded instance always
     * starts with it false.
     */
    private boolean restoring;

    /**
     * Set by restore and cleared only when a restore finishes or finds nothing to do. tick uses it
     * to start the restore once the snapshot queue is empty.
     */
    private boolean restoreRequested;

    /**
     * Set only while tickSnapshot fetches and captures a chunk, so that remember and
     * shouldTrackChanges ignore block changes made during that fetch.
     */
    private boolean suppressRecording;

    /**
     * Game time of the last tick that did work. It stops the same tick value from being processed
     * twice.
     */
    private long lastTick = Long.MIN_VALUE;

    /**
     * Game time of the last chunk capture. MIN_VALUE marks that no capture has happened yet.
     */
    private long lastSnapshotTick = Long.MIN_VALUE;

    /**
     * Captures since the last flush. tickSnapshot flushes and resets it at
     * SNAPSHOT_CHECKPOINT_CHUNKS.
     */
    private int chunksSinceCheckpoint;

    /**
     * Rebuilds state from a saved tag. Chunk entries whose snapshot fails to load, pending chunks
     * with no blocks, and dimensions with a blank id or no surviving chunks are all dropped. The
     * restoring flag and the restore queue are never read back.
     */
    public static SecretRestoration load(CompoundTag tag) {
        SecretRestoration data = new SecretRestoration();
        data.enabled = true;
        if (tag.m_128451_("Format") != DATA_FORMAT) {
            return data;
        }

        data.capturing = tag.m_128471_("Capturing");
        data.restoreRequested = tag.m_128471_("RestoreRequested");

        ListTag dimensions = tag.m_128437_("Dimensions", 10);
        for (int index = 0; index < dimensions.size(); index++) {
            CompoundTag dimensionTag = dimensions.m_128728_(index);
            String id = dimensionTag.m_128461_("Id");
            LinkedHashMap<Long, ChunkSnapshot> chunks = new LinkedHashMap<>();
            ListTag chunkTags = dimensionTag.m_128437_("Chunks", 10);
            for (int chunkIndex = 0; chunkIndex < chunkTags.size(); chunkIndex++) {
                CompoundTag chunkTag = chunkTags.m_128728_(chunkIndex);
                ChunkSnapshot snapshot = ChunkSnapshot.load(chunkTag);
                if (snapshot != null) {
                    chunks.put(chunkTag.m_128454_("Pos"), snapshot);
                }
            }
            if (!id.isBlank() && !chunks.isEmpty()) {
                data.worlds.put(id, chunks);
            }
        }

        ListTag pendingDimensions = tag.m_128437_("PendingDimensions", 10);
        for (int index = 0; index < pendingDimensions.size(); index++) {
            CompoundTag dimensionTag = pendingDimensions.m_128728_(index);
            String id = dimensionTag.m_128461_("Id");
            LinkedHashMap<Long, PendingChunk> chunks = new LinkedHashMap<>();
            ListTag chunkTags = dimensionTag.m_128437_("Chunks", 10);
            for (int chunkIndex = 0; chunkIndex < chunkTags.size(); chunkIndex++) {
                CompoundTag chunkTag = chunkTags.m_128728_(chunkIndex);
                PendingChunk chunk = PendingChunk.load(chunkTag);
                if (!chunk.blocks.isEmpty()) {
                    chunks.put(chunkTag.m_128454_("Pos"), chunk);
                }
            }
            if (!id.isBlank() && !chunks.isEmpty()) {
                data.pending.put(id, chunks);
            }
        }

        ListTag queuedDimensions = tag.m_128437_("SnapshotQueue", 10);
        for (int index = 0; index < queuedDimensions.size(); index++) {
            CompoundTag dimensionTag = queuedDimensions.m_128728_(index);
            String id = dimensionTag.m_128461_("Id");
            // Each stored long array becomes one SnapshotWork per element, so the queue comes back
            // grouped by dimension.
            for (long chunk : dimensionTag.m_128467_("Chunks")) {
                data.snapshotQueue.addLast(new SnapshotWork(id, chunk));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("Format", DATA_FORMAT);
        tag.m_128379_("Enabled", this.enabled);
        tag.m_128379_("Capturing", this.capturing);
        tag.m_128379_("RestoreRequested", this.restoreRequested);

        ListTag dimensions = new ListTag();
        for (Map.Entry<String, LinkedHashMap<Long, ChunkSnapshot>> dimension : this.worlds.entrySet()) {
            CompoundTag dimensionTag = new CompoundTag();
            dimensionTag.m_128359_("Id", dimension.getKey());

            ListTag chunks = new ListTag();
            for (Map.Entry<Long, ChunkSnapshot> chunk : dimension.getValue().entrySet()) {
                CompoundTag chunkTag = chunk.getValue().save();
                chunkTag.m_128356_("Pos", chunk.getKey());
                chunks.add(chunkTag);
            }
            dimensionTag.m_128365_("Chunks", chunks);
            dimensions.add(dimensionTag);
        }
        tag.m_128365_("Dimensions", dimensions);

        ListTag pendingDimensions = new ListTag();
        for (Map.Entry<String, LinkedHashMap<Long, PendingChunk>> dimension : this.pending.entrySet()) {
            CompoundTag dimensionTag = new CompoundTag();
            dimensionTag.m_128359_("Id", dimension.getKey());
            ListTag chunks = new ListTag();
            for (Map.Entry<Long, PendingChunk> chunk : dimension.getValue().entrySet()) {
                CompoundTag chunkTag = chunk.getValue().save();
                chunkTag.m_128356_("Pos", chunk.getKey());
                chunks.add(chunkTag);
            }
            dimensionTag.m_128365_("Chunks", chunks);
            pendingDimensions.add(dimensionTag);
        }
        tag.m_128365_("PendingDimensions", pendingDimensions);

        // The flat snapshot queue is grouped per dimension in first-seen order, and each group is
        // stored as one long array. Relative order within a dimension is kept.
        LinkedHashMap<String, ArrayList<Long>> queued = new LinkedHashMap<>();
        for (SnapshotWork work : this.snapshotQueue) {
            queued.computeIfAbsent(work.dimension(), ignored -> new ArrayList<>()).add(work.chunk());
        }
        ListTag queuedDimensions = new ListTag();
        queued.forEach((dimension, chunkList) -> {
            CompoundTag dimensionTag = new CompoundTag();
            dimensionTag.m_128359_("Id", dimension);
            long[] chunkArray = new long[chunkList.size()];
            for (int index = 0; index < chunkList.size(); index++) {
                chunkArray[index] = chunkList.get(index);
            }
            dimensionTag.m_128388_("Chunks", chunkArray);
            queuedDimensions.add(dimensionTag);
        });
        tag.m_128365_("SnapshotQueue", queuedDimensions);
        return tag;
    }

    public static boolean isEnabled(MinecraftServer server) {
        return true;
    }

    /**
     * Predicts whether remember would still record a change at pos. It answers false when capture
     * is off or suppressed, when the chunk is already captured, or when that block already has a
     * pending record.
     */
    public static boolean shouldTrackChanges(ServerLevel level, BlockPos pos) {
        SecretRestoration data = get(level.m_7654_());
        if (!data.enabled || !data.capturing || data.restoring || data.suppressRecording) {
            return false;
        }
        String dimension = level.m_46472_().m_135782_().toString();
        // Shifting the block coordinates right by 4 gives the chunk coordinates, which are then
        // packed into the same long key used by worlds and pending.
        long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        LinkedHashMap<Long, ChunkSnapshot> captured = data.worlds.get(dimension);
        if (captured != null && captured.containsKey(chunkKey)) {
            return false;
        }
        LinkedHashMap<Long, PendingChunk> dimensionPending = data.pending.get(dimension);
        PendingChunk pendingChunk = dimensionPending == null ? null : dimensionPending.get(chunkKey);
        return pendingChunk == null || !pendingChunk.blocks.containsKey(packLocal(pendingChunk.minY, pos));
    }

    public static void setEnabled(MinecraftServer server, boolean enabled) {
        SecretRestoration data = get(server);
        data.enabled = true;
        data.m_77762_();
        flush(server);
    }

    /**
     * Starts a fresh capture only when none is running. forceBegin below also restarts one that is
     * already running, throwing away everything captured so far.
     */
    public static void begin(MinecraftServer server) {
        SecretRestoration data = get(server);
        if (!data.enabled || data.capturing || data.restoring) {
            return;
        }
        data.startSnapshot(server);
    }

    public static void forceBegin(MinecraftServer server) {
        SecretRestoration data = get(server);
        if (!data.enabled || data.restoring) {
            return;
        }
        data.startSnapshot(server);
    }

    /**
     * Records the state a block had before its first change while capture is active. Nothing is
     * recorded if the states are equal, if either level check on pos fails, or if the chunk is
     * already captured.
     */
    public static void remember(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        SecretRestoration data = get(level.m_7654_());
        if (!data.enabled || !data.capturing || data.restoring || data.suppressRecording || oldState.equals(newState)
                || !level.m_46739_(pos) || !level.m_46805_(pos)) {
            return;
        }
        String dimension = level.m_46472_().m_135782_().toString();
        long chunkKey = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        LinkedHashMap<Long, ChunkSnapshot> capturedChunks = data.worlds.get(dimension);
        if (capturedChunks != null && capturedChunks.containsKey(chunkKey)) {
            return;
        }
        LinkedHashMap<Long, PendingChunk> dimensionPending =
                data.pending.computeIfAbsent(dimension, ignored -> new LinkedHashMap<>());
        PendingChunk chunk = dimensionPending.computeIfAbsent(chunkKey, ignored -> new PendingChunk(level.m_141937_()));
        int key = packLocal(chunk.minY, pos);
        // Only the first change to a block is kept, so the stored state is the one from before
        // capture began, not an intermediate one.
        if (chunk.blocks.containsKey(key)) {
            return;
        }
        CompoundTag blockEntityTag = null;
        // The block entity is read before the change is applied, so it reflects the old block's
        // data. Serialization errors leave the tag null.
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity != null) {
            try {
                blockEntityTag = blockEntity.m_187480_();
            } catch (RuntimeException ignored) {
                // A malformed block entity should not make the whole secret snapshot fail.
            }
        }
        chunk.blocks.put(key, PendingBlock.capture(oldState, blockEntityTag));
        data.m_77762_();
    }

    /**
     * Discards all previous captures and queued work before queueing every level's loaded area. It
     * then flushes immediately, so the new queue is saved before any chunk is captured.
     */
    private void startSnapshot(MinecraftServer server) {
        this.worlds.clear();
        this.pending.clear();
        this.snapshotQueue.clear();
        this.restoreQueue.clear();
        this.chunksSinceCheckpoint = 0;
        this.capturing = true;
        this.restoring = false;
        this.restoreRequested = false;

        for (ServerLevel level : server.m_129785_()) {
            queueLoadedArea(level);
        }
        this.m_77762_();
        flush(server);
    }

    /**
     * Example: one loaded chunk at (0,0) queues the 25 chunks from (-2,-2) to (2,2). Overlapping
     * squares from neighbouring chunks are merged by the set, so each chunk is queued once.
     */
    private void queueLoadedArea(ServerLevel level) {
        LinkedHashSet<Long> loaded = loadedChunks(level);
        if (loaded.isEmpty()) {
            return;
        }

        LinkedHashSet<Long> expanded = new LinkedHashSet<>();
        for (long chunk : loaded) {
            int centerX = ChunkPos.m_45592_(chunk);
            int centerZ = ChunkPos.m_45602_(chunk);
            for (int x = centerX - EXTRA_CHUNK_BORDER; x <= centerX + EXTRA_CHUNK_BORDER; x++) {
                for (int z = centerZ - EXTRA_CHUNK_BORDER; z <= centerZ + EXTRA_CHUNK_BORDER; z++) {
                    expanded.add(ChunkPos.m_45589_(x, z));
                }
            }
        }

        String dimension = level.m_46472_().m_135782_().toString();
        for (long chunk : expanded) {
            this.snapshotQueue.addLast(new SnapshotWork(dimension, chunk));
        }
    }

    /**
     * Captures the chunk with its pending overrides applied, so the stored snapshot shows the
     * blocks as they were before any recorded change. The pending entry is then removed because
     * the snapshot now covers it, and the dimension map is removed once empty.
     */
    private void snapshotChunk(ServerLevel level, LevelChunk chunk) {
        String dimension = level.m_46472_().m_135782_().toString();
        long chunkKey = chunk.m_7697_().m_45588_();
        PendingChunk pendingChunk = null;
        LinkedHashMap<Long, PendingChunk> dimensionPending = this.pending.get(dimension);
        if (dimensionPending != null) {
            pendingChunk = dimensionPending.get(chunkKey);
        }
        ChunkSnapshot snapshot = ChunkSnapshot.capture(level, chunk, pendingChunk);
        this.worlds.computeIfAbsent(dimension, ignored -> new LinkedHashMap<>()).put(chunkKey, snapshot);
        if (dimensionPending != null) {
            dimensionPending.remove(chunkKey);
            if (dimensionPending.isEmpty()) {
                this.pending.remove(dimension);
            }
        }
    }

    /**
     * Collects chunk positions in two ways: the chunk holders that currently have a chunk, found
     * through reflection, and the square around each player. If the reflective path throws, only
     * the player squares are used.
     */
    private static LinkedHashSet<Long> loadedChunks(ServerLevel level) {
        LinkedHashSet<Long> chunks = new LinkedHashSet<>();
        try {
            ServerChunkCache chunkSource = level.m_7726_();
            Iterable<?> holders = getLoadedChunkHolders(chunkSource);
            for (Object object : holders) {
                if (object instanceof ChunkHolder holder) {
                    LevelChunk chunk = holder.m_212234_();
                    if (chunk != null) {
                        chunks.add(chunk.m_7697_().m_45588_());
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // The player view areas below are still collected as a fallback.
        }

        addPlayerViewChunks(level, chunks);
        return chunks;
    }

    /**
     * Invokes the cached method on the ChunkMap held in f_8325_. A result that is not Iterable is
     * treated as an empty list.
     */
    private static Iterable<?> getLoadedChunkHolders(ServerChunkCache chunkSource) throws ReflectiveOperationException {
        Method method = getChunksMethod;
        if (method == null) {
            method = findGetChunksMethod();
            getChunksMethod = method;
        }
        Object result = method.invoke(chunkSource.f_8325_);
        return result instanceof Iterable<?> iterable ? iterable : List.of();
    }

    /**
     * Tries each listed method name in order and returns the first one declared on ChunkMap. If
     * none exists it throws, getChunksMethod stays null, and the lookup is tried again on the next
     * call.
     */
    private static Method findGetChunksMethod() throws NoSuchMethodException {
        for (String name : new String[]{"getChunks", "m_140416_"}) {
            try {
                Method method = ChunkMap.class.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("ChunkMap#getChunks");
    }

    /**
     * The radius is the server's view distance but never below 2. Example: a view distance of 10
     * adds a 21x21 square of 441 chunks per player.
     */
    private static void addPlayerViewChunks(ServerLevel level, LinkedHashSet<Long> chunks) {
        int viewDistance = Math.max(2, level.m_7654_().m_6846_().m_11312_());
        for (ServerPlayer player : level.m_6907_()) {
            ChunkPos center = player.m_146902_();
            for (int x = center.f_45578_ - viewDistance; x <= center.f_45578_ + viewDistance; x++) {
                for (int z = center.f_45579_ - viewDistance; z <= center.f_45579_ + viewDistance; z++) {
                    chunks.add(ChunkPos.m_45589_(x, z));
                }
            }
        }
    }

    /**
     * Requests a restore. It does nothing if a restore is already running, or if there is neither
     * an active capture nor anything saved.
     */
    public static void restore(MinecraftServer server) {
        SecretRestoration data = get(server);
        if (!data.enabled || data.restoring || (!data.capturing && data.worlds.isEmpty() && data.pending.isEmpty())) {
            return;
        }
        // While snapshot work is still queued, the restore starts once the queue has been drained.
        data.restoreRequested = true;
        data.m_77762_();
        if (data.capturing && !data.snapshotQueue.isEmpty()) {
            flush(server);
            return;
        }

        data.capturing = false;
        data.beginRestore(server);
    }

    /**
     * Builds the restore queue. Captured chunks come first, in insertion order, then chunks that
     * only have pending records. It does nothing while capture work remains. If nothing was saved,
     * it just ends the capture.
     */
    private void beginRestore(MinecraftServer server) {
        if (this.restoring || !this.snapshotQueue.isEmpty()) {
            return;
        }
        if (this.worlds.isEmpty() && this.pending.isEmpty()) {
            this.capturing = false;
            this.restoreRequested = false;
            this.m_77762_();
            flush(server);
            return;
        }

        this.restoring = true;
        this.restoreQueue.clear();
        this.worlds.forEach((dimension, chunks) -> chunks.forEach((chunk, snapshot) ->
                this.restoreQueue.addLast(ChunkWork.full(dimension, chunk, snapshot))));
        this.pending.forEach((dimension, chunks) -> chunks.forEach((chunk, pendingChunk) -> {
            LinkedHashMap<Long, ChunkSnapshot> captured = this.worlds.get(dimension);
            // Pending entries are removed when their chunk is captured, so this check only skips a
            // chunk that is in both maps.
            if (captured == null || !captured.containsKey(chunk)) {
                this.restoreQueue.addLast(ChunkWork.pending(dimension, chunk, pendingChunk));
            }
        }));
        this.m_77762_();
        flush(server);
    }

    /**
     * Called every server tick. It first starts a requested restore once capture has drained.
     * Then, at most once per game-time value, it advances capture by one chunk and spends up to
     * the restore budget.
     */
    public static void tick(MinecraftServer server) {
        SecretRestoration data = get(server);
        if (data.restoreRequested && !data.restoring && data.snapshotQueue.isEmpty()) {
            data.capturing = false;
            data.beginRestore(server);
        }

        long tick = server.m_129783_().m_46467_();
        if ((!data.capturing && !data.restoring) || data.lastTick == tick) {
            return;
        }
        data.lastTick = tick;
        data.tickSnapshot(server, tick);
        if (!data.restoring) {
            return;
        }

        int remaining = RESTORE_BLOCKS_PER_TICK;
        int chunksTouched = 0;
        // A queue entry whose dimension no longer resolves, or whose chunk cannot be fetched, is
        // dropped without counting toward the per-tick chunk limit.
        while (remaining > 0 && chunksTouched < RESTORE_CHUNKS_PER_TICK && !data.restoreQueue.isEmpty()) {
            ChunkWork work = data.restoreQueue.peekFirst();
            ServerLevel level = level(server, work.dimension);
            if (level == null) {
                data.restoreQueue.removeFirst();
                continue;
            }
            LevelChunk chunk;
            try {
                chunk = level.m_6325_(ChunkPos.m_45592_(work.chunk), ChunkPos.m_45602_(work.chunk));
            } catch (RuntimeException ignored) {
                data.restoreQueue.removeFirst();
                continue;
            }

            // A partly done entry stays at the head with its cursors kept, so the next tick
            // resumes where this one stopped.
            int used = work.restore(level, chunk, remaining);
            remaining -= used;
            chunksTouched++;
            if (work.done()) {
                data.restoreQueue.removeFirst();
            } else if (used == 0) {
                // Stops for this tick when the head entry made no progress and is not done,
                // instead of looping on it.
                break;
            }
        }

        // The saved snapshot is kept until the whole queue drains, so an interrupted restore
        // starts over from the saved data after a reload.
        if (data.restoreQueue.isEmpty()) {
            data.restoring = false;
            data.restoreRequested = false;
            data.worlds.clear();
            data.pending.clear();
            data.m_77762_();
            flush(server);
        }
    }

    /**
     * Captures at most one chunk per call, spaced at least SNAPSHOT_INTERVAL_TICKS apart. The work
     * item is removed before its chunk is fetched, so a chunk that fails is not retried.
     */
    private void tickSnapshot(MinecraftServer server, long tick) {
        if (!this.capturing || this.snapshotQueue.isEmpty()) {
            return;
        }
        if (this.lastSnapshotTick != Long.MIN_VALUE && tick - this.lastSnapshotTick < SNAPSHOT_INTERVAL_TICKS) {
            return;
        }
        this.lastSnapshotTick = tick;

        SnapshotWork work = this.snapshotQueue.removeFirst();

        this.m_77762_();
        ServerLevel level = level(server, work.dimension());
        if (level != null) {
            this.suppressRecording = true;
            try {
                LevelChunk chunk = level.m_6325_(ChunkPos.m_45592_(work.chunk()), ChunkPos.m_45602_(work.chunk()));
                snapshotChunk(level, chunk);
                this.chunksSinceCheckpoint++;
                this.m_77762_();
            } catch (RuntimeException ignored) {
                // A chunk that fails to load is skipped; the rest of the queue continues.
            } finally {
                this.suppressRecording = false;
            }
        }

        // A flush happens when capture finishes or after every 256 captured chunks. Example: 600
        // queued chunks give flushes after the 256th and 512th captures and after the last one.
        boolean finished = this.snapshotQueue.isEmpty();
        if (finished || this.chunksSinceCheckpoint >= SNAPSHOT_CHECKPOINT_CHUNKS) {
            this.chunksSinceCheckpoint = 0;
            flush(server);
        }
        // A restore requested while capture was still running starts as soon as the last chunk is
        // captured.
        if (finished && this.restoreRequested) {
            this.capturing = false;
            this.beginRestore(server);
        }
    }

    /**
     * Used for pending-only chunks. The block state is set only if it differs from the current
     * one. A null tag leaves any existing block entity unchanged.
     */
    private static void restoreBlock(ServerLevel level, BlockPos pos, BlockState state, CompoundTag blockEntityTag) {
        if (!level.m_46739_(pos)) {
            return;
        }
        BlockState current = level.m_8055_(pos);
        if (!current.equals(state)) {
            // Send the change to clients without neighbour shape updates.
            level.m_6933_(pos, state, 2 | 16, 512);
        }
        if (blockEntityTag == null) {
            return;
        }
        restoreBlockEntity(level, pos, blockEntityTag);
    }

    /**
     * Applies the saved tag to whatever block entity now stands at pos. If there is none, the tag
     * is skipped.
     */
    private static void restoreBlockEntity(ServerLevel level, BlockPos pos, CompoundTag blockEntityTag) {
        if (!level.m_46739_(pos)) {
            return;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity != null) {
            try {
                blockEntity.m_142466_(blockEntityTag.m_6426_());
                blockEntity.m_6596_();
            } catch (RuntimeException ignored) {
                // A block entity that rejects its data keeps its current contents; its block is still restored.
            }
        }
    }

    /**
     * Packs a position into an int key: the height above minY goes in bits 8 and up, the local z
     * in bits 4 to 7, and the local x in bits 0 to 3. Example: minY -64, pos (35,10,-7) gives y
     * 74, z 9, x 3, so the key is 74*256+9*16+3 = 19091. Shifting the key right by 12 then yields
     * section index 4.
     */
    private static int packLocal(int minY, BlockPos pos) {
        int y = pos.m_123342_() - minY;
        return (y << 8) | ((pos.m_123343_() & 15) << 4) | (pos.m_123341_() & 15);
    }

    /**
     * Reverses packLocal using the chunk's origin. Example: chunk (2,-1), minY -64, key 19091
     * gives x 32+3 = 35, z -16+9 = -7, y -64+74 = 10.
     */
    private static BlockPos unpackLocal(long chunk, int minY, int key) {
        int x = (ChunkPos.m_45592_(chunk) << 4) + (key & 15);
        int z = (ChunkPos.m_45602_(chunk) << 4) + ((key >> 4) & 15);
        int y = minY + (key >>> 8);
        return new BlockPos(x, y, z);
    }

    /**
     * Turns a stored dimension id back into a level. An id that does not parse, or a dimension the
     * server does not have, yields null, and callers skip the work.
     */
    private static ServerLevel level(MinecraftServer server, String dimension) {
        ResourceLocation id = ResourceLocation.m_135820_(dimension);
        if (id == null) {
            return null;
        }
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
    }

    /**
     * Looks the data up once per server instance, using load for an existing save and the
     * constructor otherwise, then keeps returning that same object.
     */
    private static SecretRestoration get(MinecraftServer server) {
        if (cachedServer == server && cachedData != null) {
            return cachedData;
        }
        SecretRestoration data = server.m_129783_().m_8895_().m_164861_(
                SecretRestoration::load,
                SecretRestoration::new,
                DATA_NAME);
        cachedServer = server;
        cachedData = data;
        return data;
    }

    /**
     * Writes the data storage at once instead of waiting for the next save.
     */
    private static void flush(MinecraftServer server) {
        try {
            server.m_129783_().m_8895_().m_78151_();
        } catch (RuntimeException ignored) {
            // The data stays marked dirty and is written with the next regular save.
        }
    }

    /**
     * One chunk's blocks: a section snapshot for each vertical section, from minY upward, plus
     * block entity tags keyed by packed block position.
     */
    private static final class ChunkSnapshot {
        private final int minY;

        private final SectionSnapshot[] sections;

        private final LinkedHashMap<Long, CompoundTag> blockEntities;

        private ChunkSnapshot(int minY, SectionSnapshot[] sections, LinkedHashMap<Long, CompoundTag> blockEntities) {
            this.minY = minY;
            this.sections = sections;
            this.blockEntities = blockEntities;
        }

        /**
         * Section i covers heights from minY + 16*i to minY + 16*i + 15. Pending overrides are
         * applied to both the block states and the block entity map.
         */
        private static ChunkSnapshot capture(ServerLevel level, LevelChunk chunk, PendingChunk pending) {
            LevelChunkSection[] chunkSections = chunk.m_7103_();
            SectionSnapshot[] sections = new SectionSnapshot[chunkSections.length];
            int minY = level.m_141937_();
            for (int index = 0; index < chunkSections.length; index++) {
                int baseY = minY + (index << 4);
                sections[index] = SectionSnapshot.capture(level, chunkSections[index], baseY, minY, index, pending);
            }

            LinkedHashMap<Long, CompoundTag> blockEntities = new LinkedHashMap<>();
            chunk.m_62954_().forEach((entryPos, entryBlockEntity) -> {
                try {
                    blockEntities.put(entryPos.m_121878_(), entryBlockEntity.m_187480_());
                } catch (RuntimeException ignored) {
                    // Exclude a misbehaving block entity only; the rest of the chunk can still be restored.
                }
            });
            if (pending != null) {
                for (Map.Entry<Integer, PendingBlock> entry : pending.blocks.entrySet()) {
                    BlockPos pos = unpackLocal(chunk.m_7697_().m_45588_(), pending.minY, entry.getKey());
                    CompoundTag blockEntity = entry.getValue().blockEntity;
                    // A pending block without a block entity tag had none before its change, so
                    // any block entity currently there is left out of the snapshot.
                    if (blockEntity == null) {
                        blockEntities.remove(pos.m_121878_());
                    } else {
                        blockEntities.put(pos.m_121878_(), blockEntity.m_6426_());
                    }
                }
            }
            return new ChunkSnapshot(minY, sections, blockEntities);
        }

        /**
         * Rejects a section count outside 1 to 128 by returning null. Sections that were not
         * saved, because they were all air, are filled with air snapshots. Each saved section goes
         * to the slot given by its height, and one outside the range is dropped.
         */
        private static ChunkSnapshot load(CompoundTag tag) {
            int sectionCount = tag.m_128451_("SectionCount");
            int minY = tag.m_128451_("MinY");
            if (sectionCount <= 0 || sectionCount > 128) {
                return null;
            }
            SectionSnapshot[] sections = new SectionSnapshot[sectionCount];
            for (int index = 0; index < sectionCount; index++) {
                sections[index] = SectionSnapshot.air(minY + (index << 4));
            }
            ListTag sectionTags = tag.m_128437_("Sections", 10);
            for (int index = 0; index < sectionTags.size(); index++) {
                SectionSnapshot section = SectionSnapshot.load(sectionTags.m_128728_(index));
                int sectionIndex = (section.baseY - minY) >> 4;
                if (sectionIndex >= 0 && sectionIndex < sections.length) {
                    sections[sectionIndex] = section;
                }
            }
            LinkedHashMap<Long, CompoundTag> blockEntities = new LinkedHashMap<>();
            ListTag blockEntityTags = tag.m_128437_("BlockEntities", 10);
            for (int index = 0; index < blockEntityTags.size(); index++) {
                CompoundTag entry = blockEntityTags.m_128728_(index);
                if (entry.m_128425_("Data", 10)) {
                    blockEntities.put(entry.m_128454_("Pos"), entry.m_128469_("Data").m_6426_());
                }
            }
            return new ChunkSnapshot(minY, sections, blockEntities);
        }

        /**
         * Only sections that are not all air are written. SectionCount lets load recreate the
         * missing ones as air.
         */
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("MinY", this.minY);
            tag.m_128405_("SectionCount", this.sections.length);
            ListTag sectionTags = new ListTag();
            for (SectionSnapshot section : this.sections) {
                if (!section.isAir()) {
                    sectionTags.add(section.save());
                }
            }
            tag.m_128365_("Sections", sectionTags);
            ListTag blockEntityTags = new ListTag();
            this.blockEntities.forEach((pos, data) -> {
                CompoundTag entry = new CompoundTag();
                entry.m_128356_("Pos", pos);
                entry.m_128365_("Data", data.m_6426_());
                blockEntityTags.add(entry);
            });
            tag.m_128365_("BlockEntities", blockEntityTags);
            return tag;
        }
    }

    /**
     * One 16x16x16 section as a palette of states plus a per-cell index. Cells are numbered y*256
     * + z*16 + x. After load, the palette stays as tags until resolve turns them into states on
     * first use.
     */
    private static final class SectionSnapshot {
        private static final BlockState[] AIR_PALETTE = new BlockState[]{Blocks.f_50016_.m_49966_()};

        private final int baseY;

        /**
         * Null after load until resolve fills it. Exactly one of palette and serializedPalette is
         * set at any time.
         */
        private BlockState[] palette;

        private CompoundTag[] serializedPalette;

        /**
         * Per-cell palette index, used when the palette has 2 to 256 entries. It is stored as a
         * signed byte and read back unsigned.
         */
        private final byte[] indices;

        /**
         * Per-cell palette index, used when the palette has more than 256 entries. When neither
         * index array is set, every cell uses entry 0.
         */
        private final short[] wideIndices;

        private SectionSnapshot(int baseY, BlockState[] palette, CompoundTag[] serializedPalette, byte[] indices,
                                short[] wideIndices) {
            this.baseY = baseY;
            this.palette = palette;
            this.serializedPalette = serializedPalette;
            this.indices = indices;
            this.wideIndices = wideIndices;
        }

        private static SectionSnapshot air(int baseY) {
            return new SectionSnapshot(baseY, AIR_PALETTE, null, null, null);
        }

        /**
         * If any pending key falls in this section, the section is captured in full even when it
         * is currently empty. Without that, a block removed since capture began would be saved as
         * air.
         */
        private static SectionSnapshot capture(ServerLevel level, LevelChunkSection section, int baseY, int minY,
                                               int sectionIndex, PendingChunk pending) {
            boolean hasOverride = false;
            if (pending != null) {
                for (int key : pending.blocks.keySet()) {
                    if ((key >>> 12) == sectionIndex) {
                        hasOverride = true;
                        break;
                    }
                }
            }
            if ((section == null || section.m_188008_()) && !hasOverride) {
                return air(baseY);
            }

            BlockState[] states = new BlockState[4096];
            if (section == null || section.m_188008_()) {
                Arrays.fill(states, Blocks.f_50016_.m_49966_());
            } else {
                for (int localY = 0; localY < 16; localY++) {
                    for (int localZ = 0; localZ < 16; localZ++) {
                        for (int localX = 0; localX < 16; localX++) {
                            int cell = (localY << 8) | (localZ << 4) | localX;
                            states[cell] = section.m_62982_(localX, localY, localZ);
                        }
                    }
                }
            }
            if (pending != null) {
                for (Map.Entry<Integer, PendingBlock> entry : pending.blocks.entrySet()) {
                    int key = entry.getKey();
                    if ((key >>> 12) == sectionIndex) {
                        // Rebuilds the cell index from the key. Example: key 19091 has height 74,
                        // and 74 & 15 = 10, so the cell is 10*256 + 9*16 + 3 = 2707 in section 4.
                        int cell = (((key >>> 8) & 15) << 8) | (((key >> 4) & 15) << 4) | (key & 15);
                        states[cell] = entry.getValue().state(level);
                    }
                }
            }
            return compress(baseY, states);
        }

        /**
         * Assigns palette indexes in order of first appearance. Example: a section with 300
         * distinct states needs short indices, one with 40 fits in bytes, and one with a single
         * state stores no indices at all.
         */
        private static SectionSnapshot compress(int baseY, BlockState[] states) {
            LinkedHashMap<BlockState, Integer> paletteIndexes = new LinkedHashMap<>();
            int[] raw = new int[states.length];
            for (int index = 0; index < states.length; index++) {
                BlockState state = states[index] == null ? Blocks.f_50016_.m_49966_() : states[index];
                Integer paletteIndex = paletteIndexes.get(state);
                if (paletteIndex == null) {
                    paletteIndex = paletteIndexes.size();
                    paletteIndexes.put(state, paletteIndex);
                }
                raw[index] = paletteIndex;
            }

            BlockState[] palette = paletteIndexes.keySet().toArray(BlockState[]::new);
            if (palette.length == 1) {
                return new SectionSnapshot(baseY, palette, null, null, null);
            }
            if (palette.length <= 256) {
                byte[] indices = new byte[4096];
                for (int index = 0; index < indices.length; index++) {
                    indices[index] = (byte) raw[index];
                }
                return new SectionSnapshot(baseY, palette, null, indices, null);
            }
            short[] indices = new short[4096];
            for (int index = 0; index < indices.length; index++) {
                indices[index] = (short) raw[index];
            }
            return new SectionSnapshot(baseY, palette, null, null, indices);
        }

        /**
         * An empty palette falls back to a single air entry. An index array whose length is not
         * 4096 is discarded, so all of that section's cells then read palette entry 0.
         */
        private static SectionSnapshot load(CompoundTag tag) {
            int baseY = tag.m_128451_("Y");
            ListTag paletteTags = tag.m_128437_("Palette", 10);
            CompoundTag[] palette = new CompoundTag[Math.max(1, paletteTags.size())];
            if (paletteTags.isEmpty()) {
                palette[0] = NbtUtils.m_129202_(Blocks.f_50016_.m_49966_());
            } else {
                for (int index = 0; index < paletteTags.size(); index++) {
                    palette[index] = paletteTags.m_128728_(index).m_6426_();
                }
            }

            byte[] indices = tag.m_128425_("Data", 7) ? tag.m_128463_("Data") : null;
            if (indices != null && indices.length != 4096) {
                indices = null;
            }
            short[] wideIndices = null;
            if (tag.m_128425_("Wide", 11)) {
                int[] wide = tag.m_128465_("Wide");
                if (wide.length == 4096) {
                    wideIndices = new short[wide.length];
                    for (int index = 0; index < wide.length; index++) {
                        wideIndices[index] = (short) wide[index];
                    }
                }
            }
            return new SectionSnapshot(baseY, null, palette, indices, wideIndices);
        }

        /**
         * Writes the palette from whichever form is present. Wide indices are widened to unsigned
         * ints so that values above 32767 survive the round trip.
         */
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Y", this.baseY);
            ListTag paletteTags = new ListTag();
            if (this.serializedPalette != null) {
                for (CompoundTag state : this.serializedPalette) {
                    paletteTags.add(state.m_6426_());
                }
            } else {
                for (BlockState state : this.palette) {
                    paletteTags.add(NbtUtils.m_129202_(state));
                }
            }
            tag.m_128365_("Palette", paletteTags);
            if (this.indices != null) {
                tag.m_128382_("Data", this.indices);
            } else if (this.wideIndices != null) {
                int[] wide = new int[this.wideIndices.length];
                for (int index = 0; index < wide.length; index++) {
                    wide[index] = Short.toUnsignedInt(this.wideIndices[index]);
                }
                tag.m_128385_("Wide", wide);
            }
            return tag;
        }

        /**
         * A loaded section whose palette is still serialized reports false here. Only sections
         * captured in this session, or created by air(), can count as air.
         */
        private boolean isAir() {
            return this.palette != null && this.palette.length == 1 && this.palette[0].m_60795_();
        }

        /**
         * An index outside the palette falls back to air instead of throwing.
         */
        private BlockState state(ServerLevel level, int index) {
            resolve(level);
            int paletteIndex = 0;
            if (this.indices != null) {
                paletteIndex = Byte.toUnsignedInt(this.indices[index]);
            } else if (this.wideIndices != null) {
                paletteIndex = Short.toUnsignedInt(this.wideIndices[index]);
            }
            if (paletteIndex < 0 || paletteIndex >= this.palette.length) {
                return Blocks.f_50016_.m_49966_();
            }
            return this.palette[paletteIndex];
        }

        /**
         * A palette entry that cannot be decoded against the level's block registry becomes air.
         * The serialized form is released once every entry is resolved.
         */
        private void resolve(ServerLevel level) {
            if (this.palette != null) {
                return;
            }
            this.palette = new BlockState[this.serializedPalette.length];
            for (int index = 0; index < this.serializedPalette.length; index++) {
                try {
                    this.palette[index] = NbtUtils.m_247651_(
                            level.m_9598_().m_175515_(Registries.f_256747_).m_255303_(), this.serializedPalette[index]);
                } catch (RuntimeException ignored) {
                    this.palette[index] = Blocks.f_50016_.m_49966_();
                }
            }
            this.serializedPalette = null;
        }
    }

    /**
     * Changes recorded for one not-yet-captured chunk. Keys come from packLocal with this chunk's
     * minY, which unpackLocal must also be given.
     */
    private static final class PendingChunk {
        private final int minY;

        private final LinkedHashMap<Integer, PendingBlock> blocks = new LinkedHashMap<>();

        private PendingChunk(int minY) {
            this.minY = minY;
        }

        private static PendingChunk load(CompoundTag tag) {
            PendingChunk chunk = new PendingChunk(tag.m_128451_("MinY"));
            ListTag blocks = tag.m_128437_("Blocks", 10);
            for (int index = 0; index < blocks.size(); index++) {
                CompoundTag entry = blocks.m_128728_(index);
                chunk.blocks.put(entry.m_128451_("Key"), PendingBlock.load(entry));
            }
            return chunk;
        }

        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("MinY", this.minY);
            ListTag blockTags = new ListTag();
            this.blocks.forEach((key, block) -> {
                CompoundTag entry = block.save();
                entry.m_128405_("Key", key);
                blockTags.add(entry);
            });
            tag.m_128365_("Blocks", blockTags);
            return tag;
        }
    }

    /**
     * A block's state from before its first recorded change, held as a state or, after load, as a
     * tag until first use, plus its block entity tag or null.
     */
    private static final class PendingBlock {
        private BlockState state;

        private CompoundTag serializedState;

        private final CompoundTag blockEntity;

        private PendingBlock(BlockState state, CompoundTag serializedState, CompoundTag blockEntity) {
            this.state = state;
            this.serializedState = serializedState;
            this.blockEntity = blockEntity;
        }

        private static PendingBlock capture(BlockState state, CompoundTag blockEntity) {
            return new PendingBlock(state, null, blockEntity == null ? null : blockEntity.m_6426_());
        }

        private static PendingBlock load(CompoundTag tag) {
            CompoundTag blockEntity = tag.m_128425_("BlockEntity", 10)
                    ? tag.m_128469_("BlockEntity").m_6426_()
                    : null;
            return new PendingBlock(null, tag.m_128469_("State").m_6426_(), blockEntity);
        }

        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("State", this.serializedState == null
                    ? NbtUtils.m_129202_(this.state)
                    : this.serializedState.m_6426_());
            if (this.blockEntity != null) {
                tag.m_128365_("BlockEntity", this.blockEntity.m_6426_());
            }
            return tag;
        }

        /**
         * Decodes the stored tag once against the level's block registry and falls back to air on
         * failure. After that, the decoded state is reused.
         */
        private BlockState state(ServerLevel level) {
            if (this.state == null) {
                try {
                    this.state = NbtUtils.m_247651_(
                            level.m_9598_().m_175515_(Registries.f_256747_).m_255303_(), this.serializedState);
                } catch (RuntimeException ignored) {
                    this.state = Blocks.f_50016_.m_49966_();
                }
                this.serializedState = null;
            }
            return this.state;
        }
    }

    /**
     * Resumable restore job for one chunk: either a full snapshot or only its pending blocks. Its
     * cursor fields hold progress across ticks.
     */
    private static final class ChunkWork {
        private final String dimension;

        private final long chunk;

        private final ChunkSnapshot snapshot;

        private final PendingChunk pending;

        private int sectionIndex;

        private int cellIndex;

        private Iterator<Map.Entry<Long, CompoundTag>> blockEntities;

        private Iterator<Map.Entry<Integer, PendingBlock>> pendingBlocks;

        private ChunkWork(String dimension, long chunk, ChunkSnapshot snapshot, PendingChunk pending) {
            this.dimension = dimension;
            this.chunk = chunk;
            this.snapshot = snapshot;
            this.pending = pending;
        }

        private static ChunkWork full(String dimension, long chunk, ChunkSnapshot snapshot) {
            return new ChunkWork(dimension, chunk, snapshot, null);
        }

        private static ChunkWork pending(String dimension, long chunk, PendingChunk pending) {
            return new ChunkWork(dimension, chunk, null, pending);
        }

        private int restore(ServerLevel level, LevelChunk levelChunk, int budget) {
            return snapshot == null
                    ? restorePending(level, budget)
                    : restoreSnapshot(level, levelChunk, budget);
        }

        /**
         * Visits every cell of each section, then applies block entities, spending one budget unit
         * per cell and per block entity. It returns the units spent so tick can subtract them.
         */
        private int restoreSnapshot(ServerLevel level, LevelChunk levelChunk, int budget) {
            int used = 0;
            while (used < budget && sectionIndex < snapshot.sections.length) {
                SectionSnapshot section = snapshot.sections[sectionIndex];
                // A saved all-air section is skipped at no cost when the chunk's matching section
                // is currently absent or reports empty. The check runs only at the start of a
                // section.
                if (cellIndex == 0 && section.isAir()) {
                    LevelChunkSection[] currentSections = levelChunk.m_7103_();
                    if (sectionIndex < currentSections.length && (currentSections[sectionIndex] == null
                            || currentSections[sectionIndex].m_188008_())) {
                        sectionIndex++;
                        continue;
                    }
                }

                while (used < budget && cellIndex < 4096) {
                    int localX = cellIndex & 15;
                    int localZ = (cellIndex >> 4) & 15;
                    int localY = cellIndex >>> 8;
                    BlockPos pos = new BlockPos((ChunkPos.m_45592_(chunk) << 4) + localX,
                            section.baseY + localY,
                            (ChunkPos.m_45602_(chunk) << 4) + localZ);
                    if (level.m_46739_(pos)) {
                        BlockState state = section.state(level, cellIndex);
                        BlockState current = level.m_8055_(pos);
                        // A state is written only where it differs from the current one. An
                        // unchanged cell still costs a budget unit.
                        if (!current.equals(state)) {
                            level.m_6933_(pos, state, 2 | 16, 512);
                        }
                    }
                    cellIndex++;
                    used++;
                }
                if (cellIndex >= 4096) {
                    cellIndex = 0;
                    sectionIndex++;
                }
            }

            // Block entities are applied only after every section is finished and budget remains.
            // They come last so each lands on its restored block.
            if (sectionIndex < snapshot.sections.length || used >= budget) {
                return used;
            }
            if (blockEntities == null) {
                blockEntities = snapshot.blockEntities.entrySet().iterator();
            }
            while (used < budget && blockEntities.hasNext()) {
                Map.Entry<Long, CompoundTag> entry = blockEntities.next();
                restoreBlockEntity(level, BlockPos.m_122022_(entry.getKey()), entry.getValue());
                used++;
            }
            return used;
        }

        /**
         * Restores each recorded block in insertion order, one budget unit each, continuing from
         * the saved iterator position.
         */
        private int restorePending(ServerLevel level, int budget) {
            if (pendingBlocks == null) {
                pendingBlocks = pending.blocks.entrySet().iterator();
            }
            int used = 0;
            while (used < budget && pendingBlocks.hasNext()) {
                Map.Entry<Integer, PendingBlock> entry = pendingBlocks.next();
                PendingBlock block = entry.getValue();
                restoreBlock(level, unpackLocal(chunk, pending.minY, entry.getKey()),
                        block.state(level), block.blockEntity);
                used++;
            }
            return used;
        }

        /**
         * A job counts as done only after its final iterator has been created and fully used. A
         * snapshot job whose sections finish exactly at the budget therefore needs one more call
         * before it can finish.
         */
        private boolean done() {
            if (snapshot == null) {
                return pendingBlocks != null && !pendingBlocks.hasNext();
            }
            return sectionIndex >= snapshot.sections.length
                    && blockEntities != null && !blockEntities.hasNext();
        }
    }

    /**
     * One queued chunk capture: dimension id string plus packed chunk position.
     */
    private record SnapshotWork(String dimension, long chunk) {
    }
}
