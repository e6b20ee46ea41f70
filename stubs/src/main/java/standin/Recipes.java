// Stand-in for the host's recipe manager (Recipes): the shapeless crafting recipes in data/<ns>/recipe/<name>.json (the only kind the data holds; others are not rebuilt), read once and matched against a crafting grid.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class Recipes {
    private record Shapeless(List<Identifier> ingredients, Identifier result, int count) {
    }

    private static List<Shapeless> recipes;

    private Recipes() {
    }

    /** What the grid makes: the first recipe whose ingredients pair off one to one with the grid's stacks. */
    public static ItemStack craft(Container grid) {
        for (Shapeless recipe : recipes()) {
            List<Identifier> wanted = new ArrayList<>(recipe.ingredients());
            boolean matches = true;
            for (int slot = 0; slot < grid.getContainerSize() && matches; slot++) {
                ItemStack stack = grid.getItem(slot);
                matches = stack.isEmpty() || wanted.remove(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            }
            if (matches && wanted.isEmpty()) {
                return new ItemStack(BuiltInRegistries.ITEM.getValue(recipe.result()), recipe.count());
            }
        }
        return ItemStack.EMPTY;
    }

    private static synchronized List<Shapeless> recipes() {
        if (recipes == null) {
            recipes = new ArrayList<>();
            for (Identifier id : DataFiles.ids("recipe")) {
                JsonObject json = DataFiles.read("recipe", id).getAsJsonObject();
                if (!json.get("type").getAsString().equals("minecraft:crafting_shapeless")) continue;
                List<Identifier> ingredients = new ArrayList<>();
                json.getAsJsonArray("ingredients").forEach(item -> ingredients.add(Identifier.parse(item.getAsString())));
                JsonObject result = json.getAsJsonObject("result");
                recipes.add(new Shapeless(ingredients, Identifier.parse(result.get("id").getAsString()),
                        result.has("count") ? result.get("count").getAsInt() : 1));
            }
        }
        return recipes;
    }
}
