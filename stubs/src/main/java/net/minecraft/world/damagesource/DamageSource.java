// Stand-in for the host's DamageSource: what kind of damage, and who is behind it.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId) {
        this(msgId, null, null);
    }

    public String getMsgId() {
        return msgId;
    }

    /** Only a kill bypasses invulnerability here. */
    public boolean is(TagKey<DamageType> tag) {
        return tag == DamageTypeTags.BYPASSES_INVULNERABILITY && "genericKill".equals(msgId);
    }

    /** The entity responsible (a player who shot an arrow, say). */
    public Entity getEntity() {
        return causingEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
