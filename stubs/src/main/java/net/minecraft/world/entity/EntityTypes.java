// Stand-in for the host's EntityTypes: the vanilla entity types the mod names, registered in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;

public final class EntityTypes {
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", ItemFrame::new, 0.5F, 0.5F);
    /** Players are made by the server, never by the type. */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER =
            register("player", (type, level) -> null, 0.6F, 1.8F);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<WanderingTrader> WANDERING_TRADER =
            register("wandering_trader", WanderingTrader::new, 0.6F, 1.95F);
    public static final EntityType<Bee> BEE = register("bee", Bee::new, 0.7F, 0.6F);
    /**
     * Fish types are made as a plain Mob here, and zombie, witch and phantom as a plain Monster,
     * unlike the game, where each has its own class.
     */
    public static final EntityType<Mob> COD = register("cod", Mob::new, 0.5F, 0.3F);
    public static final EntityType<Mob> SALMON = register("salmon", Mob::new, 0.7F, 0.4F);
    public static final EntityType<Mob> PUFFERFISH = register("pufferfish", Mob::new, 0.7F, 0.7F);
    public static final EntityType<Mob> TROPICAL_FISH = register("tropical_fish", Mob::new, 0.5F, 0.4F);
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new, 0.6F, 1.95F);
    public static final EntityType<Monster> WITCH = register("witch", Monster::new, 0.6F, 1.95F);
    public static final EntityType<Monster> PHANTOM = register("phantom", Monster::new, 0.9F, 0.5F);

    private EntityTypes() {
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.EntityFactory<T> factory,
                                                             float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name),
                new EntityType<>(factory, width, height));
    }
}
