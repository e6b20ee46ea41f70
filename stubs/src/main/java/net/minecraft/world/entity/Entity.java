// Stand-in for the host's Entity: something with a position in a level, ticked by the server.
package net.minecraft.world.entity;

import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.attachment.v1.Attachments;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private UUID uuid = UUID.randomUUID();
    private RemovalReason removalReason;
    private Component customName;
    private boolean silent;
    private boolean invulnerable;
    private boolean glowingTag;
    private boolean shiftKeyDown;
    private int portalCooldown;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /** Moves this same object into another level (used by teleports that keep the entity). */
    protected void setLevel(Level level) {
        this.level = level;
    }

    // ---- position and rotation

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void snapTo(Vec3 pos, float yRot, float xRot) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    /** Moves straight to the spot, keeping the rotation (as the teleport command does). */
    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYBodyRot(float yRot) {
    }

    public void setYHeadRot(float yRot) {
    }

    /**
     * The motion is discarded in this stub, so nothing can read it back; the game's Entity stores
     * it as the entity's velocity.
     */
    public void setDeltaMovement(Vec3 motion) {
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double getEyeY() {
        return y + getBbHeight() * 0.85;
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- identity and flags

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    /**
     * Returns the bare name in this stub; the game also applies team formatting, a hover event and
     * the UUID as chat insertion.
     */
    public Component getDisplayName() {
        return getName();
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean hasGlowingTag() {
        return glowingTag;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isSpectator() {
        return false;
    }

    // ---- portals

    public void setPortalCooldown(int ticks) {
        this.portalCooldown = ticks;
    }

    public int getPortalCooldown() {
        return portalCooldown;
    }

    public boolean isOnPortalCooldown() {
        return portalCooldown > 0;
    }

    public boolean canUsePortal(boolean allowPassengers) {
        return isAlive();
    }

    // ---- life

    public void tick() {
        // This stub only counts ticks and runs down the portal cooldown; the game's tick also
        // handles things such as fire, fluids and portals.
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    /**
     * Only records the first reason here; the game's removal also detaches passengers and tells
     * the level, which drops the entity from its lists.
     */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    /** A player using this entity; plain entities do nothing. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Damage on the server side; plain entities take none. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    /** Plays a sound at this entity for everyone nearby, unless the entity is silent. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) {
            level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
        }
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** Drops a stack as an item entity where this entity stands. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    /**
     * Moves to the transition's spot. Within a level the entity just moves; into another level a
     * new entity of the same type takes over this one's state and this one is removed.
     */
    public Entity teleport(TeleportTransition transition) {
        Level target = transition.newLevel();
        Vec3 pos = transition.position();
        if (target == level) {
            snapTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
            setDeltaMovement(transition.deltaMovement());
            transition.postTeleportTransition().onTransition(this);
            return this;
        }
        Entity moved = type.create(target, EntitySpawnReason.DIMENSION_TRAVEL);
        if (moved == null) return null;
        moved.restoreFrom(this);
        moved.snapTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
        moved.setDeltaMovement(transition.deltaMovement());
        remove(RemovalReason.CHANGED_DIMENSION);
        target.addFreshEntity(moved);
        transition.postTeleportTransition().onTransition(moved);
        return moved;
    }

    /** Takes over another entity's state, as when it moves into another level. */
    public void restoreFrom(Entity other) {
        // Copies only these fields and the attachments, whereas the game copies the other entity's
        // whole saved state.
        this.uuid = other.uuid;
        this.customName = other.customName;
        this.silent = other.silent;
        this.invulnerable = other.invulnerable;
        this.glowingTag = other.glowingTag;
        this.portalCooldown = other.portalCooldown;
        Attachments.copyAll(other, this);
    }

    // ---- Fabric attachments (kept per entity by the attachment store)

    public <A> A getAttached(AttachmentType<A> type) {
        return Attachments.get(this, type);
    }

    public <A> A setAttached(AttachmentType<A> type, A value) {
        return Attachments.set(this, type, value);
    }

    public <A> A removeAttached(AttachmentType<A> type) {
        return Attachments.remove(this, type);
    }

    public boolean hasAttached(AttachmentType<?> type) {
        return Attachments.has(this, type);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + x + ", " + y + ", " + z + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
