// Stand-in for the host's PotionContents: the potion held in a bottle.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());
    /**
     * Encoding contents without a potion throws here; the game's codec saves them.
     */
    public static final Codec<PotionContents> CODEC = BuiltInRegistries.POTION.holderByNameCodec()
            .xmap(PotionContents::new, contents -> contents.potion().orElseThrow());

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    public boolean is(Holder<Potion> other) {
        return potion.isPresent() && potion.get().value() == other.value();
    }
}
