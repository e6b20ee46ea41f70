// Stand-in for the host's InteractionResult: how a use went (success, fail, pass, or "try again with an empty hand").
package net.minecraft.world;

public sealed interface InteractionResult
        permits InteractionResult.Success, InteractionResult.Fail, InteractionResult.Pass,
        InteractionResult.TryEmptyHandInteraction {
    Success SUCCESS = new Success("both");
    Success SUCCESS_SERVER = new Success("server");
    Success CONSUME = new Success("none");
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    /** True when the use was handled, so no other handling follows. */
    default boolean consumesAction() {
        return false;
    }

    /** A handled use; {@code swingSource} says which side swings the arm. */
    record Success(String swingSource) implements InteractionResult {
        @Override
        public boolean consumesAction() {
            return true;
        }
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }

    record TryEmptyHandInteraction() implements InteractionResult {
    }
}
